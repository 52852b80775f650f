/*
 * Sorts media by MIME type and tells content URIs from file paths; every check returns false for
 * null. Video, image and audio match by prefix, so "image/gif" is also an image. GIF matches only
 * the two exact spellings, so "image/Gif" is not a GIF.
 */
package com.tencent.picture.lib.config

/** The picker's media kinds by MIME type. */
object PictureMimeType {
    @JvmStatic
    fun isHasVideo(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("video")

    @JvmStatic
    fun isHasImage(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("image")

    @JvmStatic
    fun isHasAudio(mimeType: String?): Boolean = mimeType != null && mimeType.startsWith("audio")

    @JvmStatic
    fun isHasGif(mimeType: String?): Boolean = mimeType != null && (mimeType == "image/gif" || mimeType == "image/GIF")

    @JvmStatic
    fun isContent(path: String?): Boolean = path != null && path.startsWith("content://")

    /** The MIME types the editing engine reads, GIF included. */
    @JvmStatic
    fun ofTavCutSupportGif(): Array<String> =
        arrayOf("image/jpeg", "image/png", "image/gif", "image/webp", "video/mp4", "video/quicktime")
}
