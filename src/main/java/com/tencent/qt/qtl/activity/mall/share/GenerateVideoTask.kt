/*
 * Runs as the video ticket's callback and drives one generation end to end: ticket check, template
 * export, an optional upload, then a hand-off. Control passes onTicketResult → exportVideo →
 * upload, only when toUpload is set → done or fail. Every ending goes to the activity's UI thread,
 * either as a GenerateVideoRunnable or as the overlay-hiding toast.
 */
package com.tencent.qt.qtl.activity.mall.share

import android.view.View
import android.widget.LinearLayout
import com.tencent.common.log.Logger2
import com.tencent.mlol.mall.R
import com.tencent.qtl_aicreate.api.RenderPlayerManager
import com.tencent.qtl_aicreate.publish.upload.UploadVideo
import com.tencent.tavcut.render.exporter.IExporter
import com.tencent.tvkplayer.login.TVKTicket
import com.tencent.tvkplayer.login.TicketManager
import com.tencent.videocut.utils.VideoUtils
import com.tencent.wgx.utils.toast.ToastUtil
import java.io.File

/**
 * Exports the card's template to path and, for a share link, uploads it under the user's video
 * ticket (its vid). The result reaches the page through GenerateVideoRunnable; a failure hides the
 * page's generating overlay and says so.
 */
internal class GenerateVideoTask(private val templatePath: String,
                                 private val path: String,
                                 private val exportName: String,
                                 private val key: String,
                                 private val activity: GoodsShareActivity,
                                 private val goodsInfo: GoodsShareInfo,
                                 private val toUpload: Boolean,
                                 private val callback: GoodsShareActivity.VideoGenerateCallback?) : TicketManager.TicketCallback {

    override fun onTicketResult(success: Boolean, data: TVKTicket?) {
        // A missing ticket, a missing videoUserId or one that is not a number all give -1; for
        // example "12ab" gives -1.
        val userId = data?.videoUserId?.toLongOrNull() ?: -1L
        // Only an upload needs the user id, so a local export goes on even when the id is -1.
        if (toUpload && userId == -1L) {
            fail("获取视频上传票据失败")
            return
        }
        RenderPlayerManager.exportVideo(templatePath, path, object : IExporter.ExportListener {
            override fun onExportError(msg: String?) {
                Logger2.info("GoodsShareActivity", "export ${goodsInfo.goods_name} failed: $msg")
                fail("视频生成失败")
            }

            override fun onExportSuccess(outputPath: String) {
                // A local export skips the upload and passes an empty vid with the exported file.
                if (toUpload) upload(outputPath, userId) else done("", outputPath)
            }

            override fun onExporting(progress: Float) {
            }
        })
    }

    private fun upload(videoPath: String, userId: Long) {
        // The listener is set before startUpload so that the result of this upload reaches this
        // task.
        UploadVideo.getInstance().setUploadListener(object : UploadVideo.UploadVideoListener {
            // The vid comes from the upload, but the path passed on is the local export's, not the
            // path the listener receives.
            override fun onUploadSuccess(vid: String, path: String) = done(vid, videoPath)

            override fun onUploadFailure(code: Int?, message: String?) = fail("视频上传失败")

            override fun onExportProgress(progress: Float) {
            }
        })
        // userId here is always a parsed ticket id, because -1 already ended onTicketResult when
        // uploading.
        UploadVideo.getInstance().startUpload(activity, videoPath, exportName, userId, 0)
    }

    private fun done(vid: String, videoPath: String) {
        // getDurationUs gives microseconds, and integer division truncates: 15_800_000 µs becomes
        // 15 s.
        val durationInSec = VideoUtils.getDurationUs(videoPath) / 1_000_000
        // The result is posted to the UI thread together with the file's length in bytes, which is
        // read on the calling thread.
        activity.runOnUiThread(GoodsShareActivity.GenerateVideoRunnable(activity, vid, videoPath, durationInSec,
                File(videoPath).length(), key, toUpload, callback))
    }

    private fun fail(message: String) {
        activity.runOnUiThread {
            // The generating overlay is hidden so the page does not stay in its waiting state
            // after an error.
            activity.findViewById<LinearLayout>(R.id.generate_video_layout).visibility = View.GONE
            ToastUtil.show(message)
        }
    }
}
