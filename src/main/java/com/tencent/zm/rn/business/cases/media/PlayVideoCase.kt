package com.tencent.zm.rn.business.cases.media

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener
import com.tencent.video_center.TVKPlayerActivity

/**
 * "PlayVideo": plays the vid in the app's player page (TVKPlayerActivity, valpage://tkv).
 */
class PlayVideoCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("PlayVideo")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        param?.takeIf { it.hasKey("vid") }?.getString("vid")?.let { TVKPlayerActivity.launch(view?.context ?: return true, it) }
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}
