package com.tencent.mlol.dynamiclayout.event

import com.mimero.plaster.core.BindContext
import org.json.JSONObject

/**
 * Hands an event the app posts to dynamic layouts to the layout's event function.
 */
object DynamicEventDispatcher {
    @JvmStatic
    fun dispatch(bindContext: BindContext?, event: JSONObject?) {
        bindContext?.invoke("onNativeEvent", event)
    }
}
