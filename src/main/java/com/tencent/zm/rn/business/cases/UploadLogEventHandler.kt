/*
 * Handles the UploadLog React Native event by uploading logs through UploadLogUseCase with a
 * TertiaryUploader and reporting the resulting URL. onHandleEventCallback returns true at once,
 * while the upload runs in a coroutine and later passes a map with result 0, fileUrl and msg
 * "success" to callback.a.
 */
package com.tencent.zm.rn.business.cases

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener
import com.tencent.qtl.setting.feedback.UploadLogUseCase
import com.tencent.zm.uploader.base.TertiaryUploader
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UploadLogEventHandler : RnEventListener {
    override fun eventNames(): Array<String> {
        return arrayOf(UPLOAD_LOG)
    }

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        // Only the callback form is handled.
        return false
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        val uploadLogUseCase = UploadLogUseCase(TertiaryUploader())
        // The GlobalScope coroutine is not tied to any view or page; if upload throws, no result
        // map is passed to the callback.
        GlobalScope.launch {
            val logUrl:String = uploadLogUseCase.upload()
            val result = WritableNativeMap().apply {
                putInt("result", 0)
                putString("fileUrl", logUrl)
                putString("msg", "success")
            }
            callback?.a(result)
        }

        return true
    }

    companion object {
        private const val UPLOAD_LOG = "UploadLog"
    }
}
