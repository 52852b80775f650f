/*
 * Turns rnParam into an analytics call. eventId is required, and without it nothing is reported.
 * Every entry of the optional properties map is read as a string into a Properties object, which
 * is passed to MtaHelper.traceEvent.
 */
package com.tencent.zm.rn.business.cases

import com.tencent.wegame.common.mta.MtaHelper
import java.util.Properties
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "ReportEvent": reports the event with its properties.
 */
class ReportEventCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("ReportEvent")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        val eventId = param?.takeIf { it.hasKey("eventId") }?.getString("eventId") ?: return true
        val properties = Properties()
        // Without a properties map, the event is still reported, with empty properties.
        param?.takeIf { it.hasKey("properties") }?.getMap("properties")?.let {
            val keys = it.keySetIterator()
            while (keys.hasNextKey()) {
                val key = keys.nextKey()
                properties[key] = it.getString(key)
            }
        }
        MtaHelper.traceEvent(eventId, properties)
        return true
    }
}
