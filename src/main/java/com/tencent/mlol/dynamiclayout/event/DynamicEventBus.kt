package com.tencent.mlol.dynamiclayout.event

import com.tencent.kit.eventcenter.EventCenter
import org.json.JSONObject

/**
 * Events from the app to the dynamic layouts on screen: each goes out on the topic every shown
 * dynamic view listens to ("event_native_2_dynamic_ui") as {"event": name, "params": params}.
 */
object DynamicEventBus {
    const val TOPIC = "event_native_2_dynamic_ui"

    @JvmStatic
    fun post(name: String, params: JSONObject?) {
        EventCenter.getInstance().publish(TOPIC, JSONObject().put("event", name).put("params", params))
    }
}
