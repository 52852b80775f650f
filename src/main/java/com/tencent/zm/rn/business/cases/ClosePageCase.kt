package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "ClosePage": closes the page (activity) the RN view is in.
 */
class ClosePageCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("ClosePage")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        (view?.context as? Activity)?.finish()
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}
