package com.tencent.picture.lib.config

/** The picker's media kinds by MIME type. */
object PictureMimeType {
    @JvmStatic
    fun isHasVideo(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("video")

    @JvmStatic
    fun isHasImage(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("image")
}
