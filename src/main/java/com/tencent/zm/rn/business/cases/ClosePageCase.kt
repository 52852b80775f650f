package com.tencent.zm.rn.business.cases

import android.app.Activity
import android.content.Intent
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "ClosePage": closes the page (activity) the RN view is in. A page opened for a result closes with
 * rnParam's "data" (and "code") as its result, the extras its opener reads (the publish page's
 * location, the profile editors, an RN page's NativeJump).
 */
class ClosePageCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("ClosePage")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        val activity = view?.context as? Activity ?: return true
        if (param?.hasKey("data") == true) {
            val result = Intent().putExtra("data", param.getString("data"))
            if (param.hasKey("code")) result.putExtra("code", param.getInt("code"))
            activity.setResult(Activity.RESULT_OK, result)
        }
        activity.finish()
        return true
    }
}
