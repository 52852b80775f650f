package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.VibrateUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "Vibrate": vibrates for the given milliseconds (100 when not given).
 */
class VibrateCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("Vibrate")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        VibrateUtils.vibrate(if (param?.hasKey("duration") == true) param.getInt("duration").toLong() else 100L)
        return true
    }
}
