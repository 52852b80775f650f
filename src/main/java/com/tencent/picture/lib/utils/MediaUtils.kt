/*
 * Reads facts about media files for the picker. It guesses a MIME type from a file name and
 * derives bucket ids and album names from folders. It reads sizes and durations from a file path
 * or a content URI. Images are measured by decoding bounds only, while video and audio go through
 * MediaMetadataRetriever. Any value that cannot be read comes back as 0.
 */
package com.tencent.picture.lib.utils

import android.content.Context
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.webkit.MimeTypeMap
import com.tencent.picture.lib.config.PictureMimeType
import com.tencent.picture.lib.entity.MediaExtraInfo
import java.io.File
import java.net.URLConnection

object MediaUtils {
    @JvmStatic
    fun getMimeTypeFromMediaUrl(path: String?): String {
        // Null or empty input returns an empty string, as does a name that neither MimeTypeMap nor
        // URLConnection recognises.
        if (path.isNullOrEmpty()) return ""
        // Example: "/a/Clip.MP4" gives extension "mp4", looked up in lower case. A name with no
        // dot gives "", which leaves the guess to URLConnection.
        val extension = path.substringAfterLast('.', "").lowercase()
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: URLConnection.guessContentTypeFromName(path)
            ?: ""
    }

    /** The media store's bucket id of a folder: the hash of its lower-cased path. */
    @JvmStatic
    fun generateCameraBucketId(context: Context, file: File, outCameraDir: String?): Long =
        (if (outCameraDir.isNullOrEmpty()) file.parentFile?.absolutePath ?: "" else outCameraDir)
            .lowercase().hashCode().toLong()

    /**
     * Uses the same hash as camera files, so a sound gets the same bucket id as a camera file in
     * that folder.
     */
    @JvmStatic
    fun generateSoundsBucketId(context: Context, file: File, outCameraDir: String?): Long =
        generateCameraBucketId(context, file, outCameraDir)

    /** The album name of a file: its folder's name. */
    @JvmStatic
    fun generateCameraFolderName(absolutePath: String): String = File(absolutePath).parentFile?.name ?: ""

    @JvmStatic
    fun getImageSize(context: Context, path: String): MediaExtraInfo {
        // Decoding bounds fills outWidth and outHeight without allocating pixels. A failed decode
        // sets them to -1, which coerceAtLeast turns into 0.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        if (PictureMimeType.isContent(path)) {
            // If the stream cannot be opened, nothing is decoded and the size stays 0 by 0.
            context.contentResolver.openInputStream(android.net.Uri.parse(path))?.use {
                BitmapFactory.decodeStream(it, null, options)
            }
        } else {
            BitmapFactory.decodeFile(path, options)
        }
        return MediaExtraInfo(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }

    @JvmStatic
    fun getVideoSize(context: Context, path: String): MediaExtraInfo = retrieve(context, path, true)

    @JvmStatic
    fun getAudioSize(context: Context, path: String): MediaExtraInfo = retrieve(context, path, false)

    /**
     * Duration is read for both kinds; width and height only when video is true, so audio results
     * keep them at 0.
     */
    private fun retrieve(context: Context, path: String, video: Boolean): MediaExtraInfo {
        val info = MediaExtraInfo()
        val retriever = MediaMetadataRetriever()
        // An exception anywhere in this block returns the values filled before it, with 0 for the
        // rest.
        try {
            if (PictureMimeType.isContent(path)) retriever.setDataSource(context, android.net.Uri.parse(path))
            else retriever.setDataSource(path)
            // Metadata arrives as strings, and a missing or non-numeric value becomes 0.
            info.duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            if (video) {
                info.width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: 0
                info.height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: 0
            }
        } catch (e: Exception) {
        } finally {
            // The retriever is released on every path, including after an exception.
            retriever.release()
        }
        return info
    }
}
