/*
 * Answers React Native's GetRecentChat request with the user's recent chats. Only the
 * promise-carrying callback does work: it pulls the list from IChatDataService and returns a map
 * whose recent_chat array holds one map with uuid and scene per entry.
 */
package com.tencent.chat.rn

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.mlol.chat.api.IChatDataService
import com.tencent.qt.qtl.rn.event.RnEventListener
import com.tencent.wegamex.service.ServiceLocator
import net.mischneider.d

/**
 * RN侧获取近期消息
 */

class GetRecentChatEvent : RnEventListener {
    override fun eventNames(): Array<String> {
        return arrayOf("GetRecentChat")
    }

    /**
     * Returns true without doing anything; only the promise variant sends data back.
     */
    override fun onHandleEvent(
        view: View?,
        eventName: String?,
        params: ReadableMap?
    ): Boolean {
        return true
    }

    override fun onHandleEventCallback(
        view: View?,
        eventName: String?,
        params: ReadableMap?,
        promise: d?
    ): Boolean {
        handleEvent(eventName, params, promise)
        return true
    }

    private fun handleEvent(eventName: String?, params: ReadableMap?, promise: d?) {
        Logger2.debug("GetRecentChatRnEvent", "handleEvent name: $eventName, info: $params")
        // Here, and below when the name, params or the service is missing, it returns without
        // calling promise at all.
        if (AppConfig2.isLolApp()) {
            Logger2.error("GetRecentChatRnEvent", "ShareToMessageRnEvent not support lol app")
            return
        }
        if (eventName == null || params == null) {
            return
        }

        val chatDataService = ServiceLocator.getService(IChatDataService::class.java) ?: return

        val recent = chatDataService.getRecentChat()

        // Each entry's uid is exposed under the key uuid; order follows getRecentChat.
        val recentList = recent.map {
            WritableNativeMap().apply {
                putString("uuid",it.uid)
                putString("scene",it.scene)
            }
        }

        val array = WritableNativeArray()
        recentList.forEach {
            array.pushMap(it)
        }
        val map = WritableNativeMap().apply {
            putArray("recent_chat",array)
        }

        // Skipped when promise is null.
        promise?.a(map)
    }

    companion object {
    }

}
