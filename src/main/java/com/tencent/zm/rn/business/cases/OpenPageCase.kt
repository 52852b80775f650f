package com.tencent.zm.rn.business.cases

import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "OpenPage": opens the page of the url through the app's router.
 */
class OpenPageCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("OpenPage")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("url") }?.getString("url")?.let { ActivityRouteManager.getInstance().jump(view?.context ?: return true, it) }
        return true
    }
}
