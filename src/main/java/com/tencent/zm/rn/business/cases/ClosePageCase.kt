package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "ClosePage": closes the page (activity) the RN view is in.
 */
class ClosePageCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("ClosePage")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        (view?.context as? Activity)?.finish()
        return true
    }
}
