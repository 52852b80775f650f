package com.tencent.icreate.utils

import android.os.Bundle
import java.net.URLEncoder

/** Texts the creation pages append to the host's scheme urls. */
object StringUtils {
    fun encodeStr(str: String?): String = URLEncoder.encode(str ?: "", "UTF-8")

    /** The bundle's entries as url query parameters, each as "&key=value" (value url-encoded). */
    fun getStringFromBundle(bundle: Bundle?): String {
        bundle ?: return ""
        return bundle.keySet().joinToString("") { "&$it=${encodeStr(bundle.get(it)?.toString())}" }
    }
}
