package com.tencent.qtl_aicreate.publish.cos

import android.content.Context
import com.tencent.cos.icreate.exception.CosXmlClientException
import com.tencent.cos.icreate.exception.CosXmlServiceException
import com.tencent.cos.icreate.model.CosXmlResult
import com.tencent.cos.icreate.transfer.TransferState

/**
 * Stands in for the creation module's cloud object storage uploader (covers). There is no cloud storage here: every
 * upload fails on the client side.
 */
object CosManger {

    interface OnCosListener {
        fun onProgress(complete: Long, target: Long)
        fun onStateChanged(state: TransferState)
        fun onSuccess(result: CosXmlResult?)
        fun onFail(clientException: CosXmlClientException?, serviceException: CosXmlServiceException?)
    }

    @JvmStatic
    fun startUploadCover(context: Context, path: String, listener: OnCosListener) {
        listener.onStateChanged(TransferState.FAILED)
        listener.onFail(CosXmlClientException("no cloud storage"), null)
    }
}
