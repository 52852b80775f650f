package com.tencent.icreate.network.download

/** The answer of one download; both run on the main thread. onSuccess names the saved file by its entity's file name. */
open class DownLoadHandler {
    open fun onFailure(method: String, throwable: Throwable) {
    }

    open fun onSuccess(isSuccess: Boolean, localSize: Long, localFilePath: String) {
    }
}
