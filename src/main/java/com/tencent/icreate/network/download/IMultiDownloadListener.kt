package com.tencent.icreate.network.download

/** Progress and end of downloading several files: onFinish gives how many succeeded. */
interface IMultiDownloadListener {
    fun onProgress(progress: Float)

    fun onFinish(successCount: Int)

    fun onCancel()

    fun onFailure(downloadEntity: DownloadEntity, responseBody: String?, throwable: Throwable?)
}
