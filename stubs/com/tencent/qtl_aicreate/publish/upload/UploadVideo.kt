package com.tencent.qtl_aicreate.publish.upload

import android.content.Context

/**
 * Stands in for the creation module's video uploader (the video platform's upload SDK). There is no upload service
 * here: every upload fails.
 */
class UploadVideo private constructor() {

    interface UploadVideoListener {
        fun onUploadSuccess(vid: String, path: String)
        fun onUploadFailure(code: Int?, message: String?)
        fun onExportProgress(progress: Float)
    }

    private var listener: UploadVideoListener? = null

    fun setUploadListener(listener: UploadVideoListener?) {
        this.listener = listener
    }

    fun startUpload(context: Context, path: String, title: String, userId: Long, audit: Int) {
        listener?.onUploadFailure(-1, "no upload service")
    }

    fun cancelExportUpload() {
    }

    companion object {
        private val instance = UploadVideo()

        fun getInstance(): UploadVideo = instance
    }
}
