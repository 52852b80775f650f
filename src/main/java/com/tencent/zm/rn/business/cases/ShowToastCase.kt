package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.ToastUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "ShowToast": shows the message as a toast.
 */
class ShowToastCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("ShowToast")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("msg") }?.getString("msg")?.let { ToastUtils.showShort(it) }
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}
