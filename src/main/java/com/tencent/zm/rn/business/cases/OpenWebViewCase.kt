/*
 * Handles the RN "OpenWebView" event by opening the rnParam url inside the app's web page route.
 */
package com.tencent.zm.rn.business.cases

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "OpenWebView": opens the url in the app's web page.
 */
class OpenWebViewCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("OpenWebView")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("url") }?.getString("url")?.let { ActivityRouteManager.getInstance().jump(view?.context ?: return true, "valpage://web?url=" + Uri.encode(it)) }
        return true
    }
}
