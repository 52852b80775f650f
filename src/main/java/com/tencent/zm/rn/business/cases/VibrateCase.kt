package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.VibrateUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "Vibrate": vibrates for the given milliseconds (100 when not given).
 */
class VibrateCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("Vibrate")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        VibrateUtils.vibrate(if (param?.hasKey("duration") == true) param.getInt("duration").toLong() else 100L)
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}
