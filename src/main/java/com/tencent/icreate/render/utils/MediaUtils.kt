package com.tencent.icreate.render.utils

import android.graphics.BitmapFactory
import com.tencent.picture.lib.config.PictureMimeType
import com.tencent.picture.lib.utils.MediaUtils as PickerMediaUtils

/** What a source file of a render is: an image or a video, and an image's size. */
object MediaUtils {
    fun checkSourceIsImage(path: String): Boolean =
        PictureMimeType.isHasImage(PickerMediaUtils.getMimeTypeFromMediaUrl(path))

    /** Width and height of the image, read from its header only. */
    fun getImageSize(path: String): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return options.outWidth to options.outHeight
    }
}
