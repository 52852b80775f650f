/*
 * Wraps common video-file work: checking paths, reading size and duration through helper classes,
 * showing frames in an ImageView through Glide, saving frames to disk as JPEGs, and registering
 * videos with the media library. Frames bound for disk come from MediaMetadataRetriever and pass
 * to saveBitmap, which writes them into the cover directory and returns the absolute path. Methods
 * that return a string signal failure with an empty string. checkFilePath is the shared path test,
 * and it returns true when a path is unusable.
 */
package com.tencent.icreate.utils

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.os.SystemClock
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.VideoDecoder
import com.bumptech.glide.request.RequestOptions
import com.tencent.common.log.Logger
import com.tencent.gametalkai.common.GTHelper
import com.tencent.icreate.base.helper.SDKDirManager
import com.tencent.videocut.utils.MD5Utils
import com.tencent.videocut.utils.VideoUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

object IcVideoUtils {
    private const val RATION_270 = 270
    private const val RATION_90 = 90
    private const val TAG = "VideoUtils"
    fun getVideoSize(videoPath: String?): Pair<Int, Int> {
        return VideoUtils.getWidthAndHeight(videoPath)
    }

    /**
     * 获取视频时长
     */
    fun getVideoDuration(videoPath: String): Int {
        // Because checkFilePath returns true for an unusable path, a null, blank or missing file
        // yields -1 and GTHelper is never called.
        if (checkFilePath(videoPath)) return -1
        return GTHelper.videoDuration(videoPath)
    }

    /**
     * Returns true when the path is null, blank or whitespace-only, or when no file exists there,
     * so callers negate it before going on.
     */
    fun checkFilePath(videoPath: String?): Boolean {
        return if (videoPath.isNullOrBlank()) {
            true
        } else {
            val file = File(videoPath)
            !file.exists()
        }
    }

    /**
     * 获取视频截图
     *
     */
    fun loadVideoScreenshot(context: Context?, uri: String?, imageView: ImageView, frameTimeUs: Long) {
        if (context == null) {
            return
        }

        val options = RequestOptions.frameOf(frameTimeUs)
        // OPTION_CLOSEST asks for the frame nearest frameTimeUs, even when that frame is not a
        // sync frame, rather than snapping to a keyframe.
        options.set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST)
        Glide.with(context).load(uri).apply(options).into(imageView)
    }

    /**
     * 保存视频截图到本地
     *
     * @return 返回本地路径
     */
    @Throws(IOException::class)
    fun saveVideoScreenshot(url: String?, saveName: String): String {
        if (!url.isNullOrBlank() && !checkFilePath(url)) {
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(url)
            val videoFrame = mmr.getFrameAtTime()
            val fullImagePath = saveBitmap(saveName, videoFrame)
            return fullImagePath
        }
        // An invalid url gives an empty string. IOException from saveBitmap propagates here,
        // whereas saveVideoScreenshotUs catches it.
        return ""
    }

    /**
     * 保存视频截图到本地
     *
     * @return 返回本地路径
     */
    fun saveVideoScreenshotUs(url: String?, saveName: String, saveTimeUs: Long): String {
        if (!url.isNullOrBlank() && !checkFilePath(url)) {
            try {
                val file = File(url)
                if (!file.exists()) {
                    return ""
                }
                val mmr = MediaMetadataRetriever()
                mmr.setDataSource(file.absolutePath)
                // saveTimeUs is in microseconds, so 2_000_000 asks for the frame around the
                // two-second mark.
                val videoFrame = mmr.getFrameAtTime(saveTimeUs)
                val fullImagePath = if (null != videoFrame) saveBitmap(saveName, videoFrame) else ""
                return fullImagePath
            } catch (e: Exception) {
                // Any exception, including IOException from saveBitmap, is only logged, and the
                // method falls through to return an empty string.
                Logger.e(TAG, e.message)
            }
            return ""
        }
        return ""
    }

    /**
     * 加载视频第一帧图片
     *
     */
    fun loadVideoImage(context: Context?, url: String?, imageView: ImageView) {
        if (context == null) {
            return
        }
        Glide.with(context).load(url).into(imageView)
    }

    /**
     * 将视频复制到相册中
     *
     */
    fun addVideoToAlbum(context: Context, videoPath: String, genMD5Time: String): String {
        SDKDirManager.getAlbumDir()
        return VideoUtils.addVideoToAlbum(context, videoPath, genMD5Time)
    }

    /**
     * 刷新相册
     */

    fun refreshPhotoAlbum(context: Context, videoPath: String?) {
        if (videoPath.isNullOrEmpty()) {
            return
        }
        // A null MIME type lets the scanner infer the type from the file extension, and the
        // completion callback ignores its result.
        MediaScannerConnection.scanFile(
            context, arrayOf(videoPath),
            null, { _, _ -> }
        )
    }

    fun genMD5Time(): String {
        // The thread's CPU time and a random UUID are hashed together, and a null result from
        // MD5Utils becomes an empty string.
        return MD5Utils.stringToMD5("" + SystemClock.currentThreadTimeMillis() + UUID.randomUUID()) ?: ""
    }

    @Throws(IOException::class)
    fun saveBitmap(saveName: String, bitmap: Bitmap): String {
        // Saving twice with the same saveName overwrites the earlier file in the cover directory.
        val fullImagePath = File(SDKDirManager.getCoverDir(), saveName)
        val out = FileOutputStream(fullImagePath)
        // Quality 100 is the highest JPEG setting, and the boolean result of compress is not
        // checked.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        out.flush()
        out.close()
        return fullImagePath.absolutePath
    }

    /**
     * 判读视频是否正向，宽 》高 返回true
     */
    fun checkVideoOrientation(videoPath: String?): Boolean {
        // A null or empty path counts as landscape.
        if (videoPath.isNullOrEmpty()) {
            return true
        }
        val w_h = getVideoSize(videoPath)
        // For example, 1920x1080 gives true, while 1080x1920 and a square 1080x1080 both give
        // false.
        return w_h.first > w_h.second
    }
}
