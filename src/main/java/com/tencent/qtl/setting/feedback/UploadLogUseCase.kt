package com.tencent.qtl.setting.feedback

import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ZipUtils
import com.tencent.common.log.Logger2
import com.tencent.zm.uploader.factory.ImageUploader
import com.tencent.zm.uploader.factory.UploadListener
import com.tencent.zm.uploader.factory.UploaderResult
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Uploads the app's log files (the "log" folder of its files), zipped into one file, through the
 * given uploader, and gives the uploaded file's url; "" when there is no log or the upload fails.
 */
class UploadLogUseCase(private val uploader: ImageUploader) {

    suspend fun upload(): String {
        Logger2.flush(true)
        val app = Utils.getApp()
        val logs = File(app.filesDir, "log").listFiles()?.filter { it.isFile }
        if (logs.isNullOrEmpty()) return ""
        val zip = File(app.cacheDir, "log.zip")
        if (!ZipUtils.zipFiles(logs, zip)) return ""
        return suspendCoroutine { cont ->
            uploader.upload("COMMON", zip.path, null, object : UploadListener {
                override fun onProgress(progress: Int) {}

                override fun onResult(result: UploaderResult?) {
                    cont.resume(if (result != null && result.code == 0) result.fileUrl ?: "" else "")
                }
            })
        }
    }
}
