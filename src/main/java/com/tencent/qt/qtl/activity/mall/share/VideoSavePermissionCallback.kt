/*
 * PermissionUtils calls onGranted or onDenied once the storage request ends. The generated file
 * stays where it is, and a new copy goes to the export folder.
 */
package com.tencent.qt.qtl.activity.mall.share

import android.media.MediaScannerConnection
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PermissionUtils
import com.tencent.container.app.AppDirs
import com.tencent.qtl_aicreate.utils.DeleteUtil
import com.tencent.wgx.utils.toast.ToastUtil
import java.io.File

/** With storage granted, copies the generated video into the movies folder and has the gallery scan it. */
class VideoSavePermissionCallback(private val activity: GoodsShareActivity,
                                  private val videoPath: String) : PermissionUtils.SimpleCallback {
    override fun onGranted() {
        // The export prefix plus the current time in milliseconds gives each save a new file name
        // ending in .mp4, so earlier saves are kept.
        val dest = AppDirs.getExportVideoPath() + File.separator + DeleteUtil.EXPORT_VIDEO_START +
                System.currentTimeMillis() + ".mp4"
        if (FileUtils.copy(videoPath, dest)) {
            ToastUtil.show("已保存到手机相册，快去分享吧~")
            // The scan is started only after the copy succeeds; its result is only logged.
            MediaScannerConnection.scanFile(activity, arrayOf(dest), arrayOf("video/mp4"), MediaScanCompletedListener())
        } else {
            ToastUtil.show("保存视频失败")
        }
    }

    override fun onDenied() {
        ToastUtil.show("没有存储权限，保存视频失败")
    }
}
