/*
 * Handles the RN "OpenProfile" event by routing to the user page of the uuid given in the event's
 * rnParam.
 */
package com.tencent.zm.rn.business.cases

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "OpenProfile": opens the personal page of the user uuid.
 */
class OpenProfileCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("OpenProfile")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        // The uuid is percent-encoded into the query; a missing uuid key skips the jump and a
        // missing context returns early, and both still report the event as handled.
        param?.takeIf { it.hasKey("uuid") }?.getString("uuid")?.let { ActivityRouteManager.getInstance().jump(view?.context ?: return true, "valpage://user?uuid=" + Uri.encode(it)) }
        return true
    }
}
