package com.tencent.zm.rn.business.cases

import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "Login": opens the login page.
 */
class LoginCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("Login")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        ActivityRouteManager.getInstance().jump(view?.context ?: return true, "valpage://login")
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}
