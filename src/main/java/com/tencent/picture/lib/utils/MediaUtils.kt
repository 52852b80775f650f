package com.tencent.picture.lib.utils

import android.webkit.MimeTypeMap
import java.net.URLConnection

/** Facts of local media files for the picker. */
object MediaUtils {
    /** The MIME type named by the file's extension, or "" when it names none. */
    @JvmStatic
    fun getMimeTypeFromMediaUrl(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        val extension = path.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: URLConnection.guessContentTypeFromName(path)
            ?: ""
    }
}
