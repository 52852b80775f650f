package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.ToastUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "ShowToast": shows the message as a toast.
 */
class ShowToastCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("ShowToast")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("msg") }?.getString("msg")?.let { ToastUtils.showShort(it) }
        return true
    }
}
