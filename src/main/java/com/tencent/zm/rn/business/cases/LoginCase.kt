/*
 * Handles the RN "Login" event by routing to the login page from the sending view's context.
 */
package com.tencent.zm.rn.business.cases

import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "Login": opens the login page.
 */
class LoginCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("Login")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        // Without a view context nothing opens, yet the event still counts as handled.
        ActivityRouteManager.getInstance().jump(view?.context ?: return true, "valpage://login")
        return true
    }
}
