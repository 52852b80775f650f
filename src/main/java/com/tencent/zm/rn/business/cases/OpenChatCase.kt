/*
 * Handles the RN "OpenChat" event by routing to the chat page of the uuid given in the event's
 * rnParam.
 */
package com.tencent.zm.rn.business.cases

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "OpenChat": opens the chat with the user uuid.
 */
class OpenChatCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("OpenChat")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        // Uri.encode keeps a uuid such as a&b from splitting the query (it becomes a%26b); with no
        // uuid or no view context nothing opens, and the event still counts as handled.
        param?.takeIf { it.hasKey("uuid") }?.getString("uuid")?.let { ActivityRouteManager.getInstance().jump(view?.context ?: return true, "valpage://message_chat?from=1&uuid=" + Uri.encode(it)) }
        return true
    }
}
