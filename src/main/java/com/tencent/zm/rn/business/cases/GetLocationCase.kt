package com.tencent.zm.rn.business.cases

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "GetLocation": the app keeps no location of its own (its location helper is not in the code),
 * so the answer is result -1.
 */
class GetLocationCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("GetLocation")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        callback?.a(WritableNativeMap().apply { putInt("result", -1) })
        return true
    }
}
