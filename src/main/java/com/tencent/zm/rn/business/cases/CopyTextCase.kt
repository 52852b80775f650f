package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.ClipboardUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "CopyText": puts the text into the clipboard.
 */
class CopyTextCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("CopyText")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("text") }?.getString("text")?.let { ClipboardUtils.copyText(it) }
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}
