package com.tencent.qt.qtl.rn.view

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter

/**
 * Sends a native RN view's events to JS, to the view's own tag. Each event carries its kind under
 * "action" (the rich text views send "onClick"); the size event tells JS the measured size of
 * the content, with the key JS gave, so JS can size the view. A view outside a React context has
 * no JS side: nothing is sent.
 */
object RnViewEventHelper {
    private const val EVENT_NAME = "topChange"

    @JvmStatic
    fun sendEvent(view: View, event: WritableMap) {
        val context = view.context as? ReactContext ?: return
        context.getJSModule(RCTEventEmitter::class.java).receiveEvent(view.id, EVENT_NAME, event)
    }

    @JvmStatic
    fun sendSizeEvent(view: View, width: Int, height: Int, key: String?) {
        if (view.context !is ReactContext) {
            return
        }
        val event = Arguments.createMap()
        event.putString("action", "onSize")
        event.putInt("width", width)
        event.putInt("height", height)
        event.putString("key", key)
        sendEvent(view, event)
    }
}
