/*
 * Runs a blocking OkHttp call on an IO thread, streams the body into the entity's savePath and
 * posts the result to the handler: onSuccess with the written length, or onFailure with any
 * exception thrown on the way.
 */
package com.tencent.icreate.network.download

import com.tencent.videocut.utils.thread.ThreadUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException

/** Downloads a file on an IO thread into its entity's folder, and answers on the main thread. */
object DownloadManager {
    private val client = OkHttpClient()

    fun downloadRes(entity: DownloadEntity, handler: DownLoadHandler) {
        ThreadUtils.runInBackgroundForIO(Runnable {
            try {
                val file = File(entity.savePath)
                // A null resUrl becomes an empty url, which OkHttp rejects with an exception, so
                // it ends in onFailure.
                client.newCall(Request.Builder().url(entity.resUrl.orEmpty()).build()).execute().use { response ->
                    if (!response.isSuccessful) {
                        // A non-2xx answer writes no file.
                        throw IOException("HTTP " + response.code())
                    }
                    file.parentFile?.mkdirs()
                    file.outputStream().use { out -> response.body()!!.byteStream().copyTo(out) }
                }
                // The third argument is the entity's file name, not the full savePath.
                ThreadUtils.post(Runnable { handler.onSuccess(true, file.length(), entity.fileName) })
            } catch (e: Exception) {
                ThreadUtils.post(Runnable { handler.onFailure("downloadRes", e) })
            }
        })
    }
}
