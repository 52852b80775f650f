/*
 * Hands the rnParam scheme to the router unchanged, from the view's context. A missing scheme or
 * view skips the jump, and the event still counts as handled.
 */
package com.tencent.zm.rn.business.cases

import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "OpenScheme": opens the scheme uri through the app's router.
 */
class OpenSchemeCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("OpenScheme")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("scheme") }?.getString("scheme")?.let { ActivityRouteManager.getInstance().jump(view?.context ?: return true, it) }
        return true
    }
}
