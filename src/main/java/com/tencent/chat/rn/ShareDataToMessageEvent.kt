/*
 * Routes React Native's ShareDataToMessage event to a message delegate chosen by rnParam.key. It
 * then tells the ValShareFriendPage RN page, through RnEventBus, which user and scene were
 * targeted. Both handler entry points go through handleEventSafe, which catches exceptions from
 * the delegates so release builds only log them.
 */
package com.tencent.chat.rn

import android.os.Bundle
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.qt.qtl.rn.RnEventBus
import com.tencent.qt.qtl.rn.event.RnEventListener
import net.mischneider.d

/**
 * RN侧发送消息
 */

class ShareDataToMessageEvent : RnEventListener {
    override fun eventNames(): Array<String> {
        return arrayOf("ShareDataToMessage")
    }

    override fun onHandleEvent(
        view: View?,
        eventName: String?,
        params: ReadableMap?
    ): Boolean {
        handleEventSafe(eventName, params)
        return true
    }

    /**
     * The promise is ignored; the caller gets nothing back beyond the true return.
     */
    override fun onHandleEventCallback(
        view: View?,
        eventName: String?,
        params: ReadableMap?,
        promise: d?
    ): Boolean {
        handleEventSafe(eventName, params)
        return true
    }

    private fun handleEventSafe(eventName: String?, params: ReadableMap?) {
        try {
            handleEvent(eventName, params)
        }catch (e:Exception){
            Logger2.error("ShareToMessageRnEvent", "handleEventSafe: $e")
            // Debug builds rethrow it wrapped in a new Exception; release builds continue after
            // the log.
            if(AppConfig2.isDebug()){
                throw  Exception(e)
            }
        }
    }

    fun handleEvent(eventName: String?, info: ReadableMap?) {
        Logger2.debug("ShareToMessageRnEvent", "handleEvent name: $eventName, info: $info")
        if (AppConfig2.isLolApp()) {
            Logger2.error("ShareToMessageRnEvent", "ShareToMessageRnEvent not support lol app")
            return
        }
        if (eventName == null || info == null) {
            return
        }

        // Every field below comes from the nested rnParam map, not from info itself.
        val rnParam = info.getMap("rnParam") ?: return

        // 根据类型进行不同代理处理
        val type = rnParam.getString("key")
        // A null key skips dispatch; an unknown key falls into the empty else branch.
        type?.let {
            when (it) {
                "text" -> {
                    TextMessageDelegate().handle(rnParam)
                }

                "image" -> {
                    ImageMessageDelegate().handle(rnParam)
                }

                "topic" -> {
                    TopicMessageDelegate().handle(rnParam)
                }

                "gift" -> {
                    GiftMessageDelegate().handle(rnParam)
                }

                "val_label_share" -> {
                    ShareMessageDelegate().handle(rnParam)
                }

                else -> {}//unknow
            }
        }

        // Runs after dispatch whatever the key was, even when a delegate returned early without
        // sending; the payload is chatInfo with uuid and scene taken from rnParam.
        val bundle = Bundle()
        val bundle1 = Bundle()
        bundle1.putString("uuid", rnParam.getString("uuid"))
        bundle1.putString("scene", rnParam.getString("scene"))
        bundle.putBundle("chatInfo", bundle1)
        RnEventBus.getInstance().send("hadSendToUser", "ValShareFriendPage", bundle)
    }

    companion object {
    }

}
