/*
 * exportVideo fails at once when there is no exporter. Otherwise it names a new file from the
 * requested size and the current time and passes that file's absolute path to the exporter. It
 * then relays the exporter's error, success and progress callbacks one by one to the
 * CompressListener through ThreadUtils.runInMainThread.
 */
package com.tencent.qtl_aicreate.utils

import android.app.Activity
import com.tencent.icreate.base.helper.SDKDirManager
import com.tencent.tavcut.composition.model.component.Size
import com.tencent.tavcut.render.exporter.IExporter
import com.tencent.videocut.utils.thread.ThreadUtils
import java.io.File

/** Exports a rendered template to an mp4 in the SDK's album folder; the listener hears on the main thread. */
object ExporterHelper {

    interface CompressListener {
        fun onFailed(msg: String?)
        fun onSuccess(path: String)
        fun onCancel()
        fun onProgress(progress: Float)
    }

    fun exportVideo(activity: Activity, exporter: IExporter?, size: Size, listener: CompressListener) {
        // A null exporter fails on the caller's thread with the message "no exporter", and no file
        // is named.
        if (exporter == null) {
            listener.onFailed("no exporter")
            return
        }
        // For a 720x1280 size at millisecond t, the file is export_720x1280_t.mp4 in the album
        // folder.
        val output = File(SDKDirManager.getAlbumDir(), "export_${size.width}x${size.height}_${System.currentTimeMillis()}.mp4")
        exporter.export(output.absolutePath, object : IExporter.ExportListener {
            override fun onExportError(msg: String?) {
                ThreadUtils.runInMainThread(Runnable { listener.onFailed(msg) })
            }

            override fun onExportSuccess(outputPath: String) {
                ThreadUtils.runInMainThread(Runnable { listener.onSuccess(outputPath) })
            }

            override fun onExporting(progress: Float) {
                ThreadUtils.runInMainThread(Runnable { listener.onProgress(progress) })
            }
        })
    }
}
