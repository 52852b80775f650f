package com.tencent.zm.rn.business.cases

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "OpenProfile": opens the personal page of the user uuid.
 */
class OpenProfileCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("OpenProfile")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("uuid") }?.getString("uuid")?.let { ActivityRouteManager.getInstance().jump(view?.context ?: return true, "valpage://user?uuid=" + Uri.encode(it)) }
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}
