/*
 * Turns a React Native SwitchTab event into a post on the event center named
 * rn_local_event_switch_page_tab. onHandleEvent reads rnParam.key, pairs it with the hash of the
 * view's context and hands that map to SwitchTabRunnable on the ThreadManager executor, which
 * posts it when run.
 */
package com.tencent.zm.rn.business.cases

import android.text.TextUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.tencent.common.log.Logger2
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.thread.ThreadManager
import com.tencent.qt.qtl.rn.event.RnEventListener
import java.util.LinkedHashMap

class SwitchTabEventHandler : RnEventListener {
    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        // Other actions return false; a matched action returns true even when the key is missing
        // or parsing throws.
        val actionMatched = TextUtils.equals(SWITCH_TAB, action)
        if (actionMatched) {
            try {
                val rnPars = curr?.getMap("rnParam")
                val key = rnPars?.getString("key")
                // Nothing is posted without a non-empty key and a view with a context.
                if (!key.isNullOrEmpty() && view != null && view.context != null) {
                    val data = LinkedHashMap<String, Any?>()
                    data["key"] = key
                    // The context hash travels with the key so the posted event identifies the
                    // context it came from.
                    data["contextHash"] = view.context.hashCode()
                    ThreadManager.getInstance().getExecutor().execute(SwitchTabRunnable(data))
                }
            } catch (e: Exception) {
                Logger2.logException(e)
            }
            return true
        }
        return false
    }

    override fun eventNames(): Array<String> {
        return arrayOf(SWITCH_TAB)
    }

    override fun onHandleEventCallback(
        view: View?,
        action: String?,
        curr: ReadableMap?,
        callback: net.mischneider.d?
    ): Boolean {
        // The callback form is not handled for this event.
        return false
    }

    private class SwitchTabRunnable(val data: Map<String, Any?>) : Runnable {
        override fun run() {
            EventCenter.getInstance().post("rn_local_event_switch_page_tab", data)
        }
    }

    companion object {
        private const val SWITCH_TAB = "SwitchTab"
    }
}
