/*
 * Bridges React Native dress-up events to app services found through ServiceLocator. Two callback
 * events start a config query through IDressUpService and return the chat bubble folder for a
 * resource id, replying with "ret" 0 or -1. A third event has no callback and asks
 * IUserProfileService to update the mood state for the current user's uuid. In both handlers, an
 * exception is logged and the event is reported as unhandled.
 */
package com.tencent.qtl.sns.dressup

import android.view.View
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableMap
import com.tencent.common.log.Logger
import com.tencent.container.app.AppContext
import com.tencent.mlol.sns.dressup.IDressUpService
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.qt.qtl.rn.event.RnEventListener
import com.tencent.wegamex.service.ServiceLocator
import net.mischneider.d

class DressUpRnModule : RnEventListener {

    companion object {
        // 拉取装扮
        private const val PROTOCOL_QUERY_DRESS_UP = "queryDressUpConfig"
        // 拉取装扮资源文件夹路径
        private const val PROTOCOL_QUERY_DRESS_UP_DIRECTORY = "getDressUpDirectory"
        // 心情状态更新
        private const val PROTOCOL_MOOD_STATE_UPDATE = "MoodStateUpdate"
    }

    override fun eventNames(): Array<String> {
        return arrayOf(
                PROTOCOL_QUERY_DRESS_UP,
                PROTOCOL_QUERY_DRESS_UP_DIRECTORY,
                PROTOCOL_MOOD_STATE_UPDATE
        )
    }

    /**
     * Only the mood state event is handled here; the two query events need a callback and go
     * through onHandleEventCallback instead.
     */
    override fun onHandleEvent(view: View?, event: String?, readableMap: ReadableMap?): Boolean {
        try {
            when (event) {
                PROTOCOL_MOOD_STATE_UPDATE -> {
                    updateMoodState(readableMap)
                    return true
                }
            }
        }catch (e: Exception) {
            Logger.logException(e)
        }
        return false
    }

    /**
     * Returns true for the two query events when their reply code does not throw.
     */
    override fun onHandleEventCallback(view: View?, event: String?, readableMap: ReadableMap?, callback: d?): Boolean {
        try {
            when (event) {
                PROTOCOL_QUERY_DRESS_UP -> {
                    replyDressUpConfig(readableMap, callback)
                    return true
                }

                PROTOCOL_QUERY_DRESS_UP_DIRECTORY -> {
                    replyDressUpDirectory(readableMap, callback)
                    return true
                }

            }
        }catch (e: Exception) {
            Logger.logException(e)
        }
        return false
    }

    /**
     * "ret" 0 only means the query was handed to the service; the reply carries no config. A
     * missing map or "rnParam" leaves the callback uncalled.
     */
    private fun replyDressUpConfig(readableMap: ReadableMap?, callback: d?) {
        if (readableMap != null) {
            val rnParam = readableMap.getMap("rnParam")
            if (rnParam != null) {
                val biz = rnParam.getString("biz")
                // An empty or missing "biz" gets "ret" -1 without calling the service.
                if (!biz.isNullOrEmpty()) {
                    ServiceLocator.getService(IDressUpService::class.java).queryDressUpConfig(biz)
                    val params = Arguments.createMap().apply {
                        putInt("ret", 0)
                        putString("msg", "")
                    }
                    callback?.a(params)
                    return
                } else {
                    val params = Arguments.createMap().apply {
                        putInt("ret", -1)
                        putString("msg", "biz is empty")
                    }
                    callback?.a(params)
                    return
                }
            }
        }
    }

    /**
     * Unlike replyDressUpConfig, the resId is passed to the service without an emptiness check,
     * and only the returned directory is checked.
     */
    private fun replyDressUpDirectory(readableMap: ReadableMap?, callback: d?) {
        if (readableMap != null) {
            val rnParam = readableMap.getMap("rnParam")
            if (rnParam != null) {
                val resId = rnParam.getString("resId")
                val directory = ServiceLocator.getService(IDressUpService::class.java).getChatBubbleDirectory(resId)
                // A null or empty directory from the service is reported as "ret" -1.
                if (!directory.isNullOrEmpty()) {
                    val params = Arguments.createMap().apply {
                        putInt("ret", 0)
                        putString("directory", directory)
                    }
                    callback?.a(params)
                    return
                } else {
                    val params = Arguments.createMap().apply {
                        putInt("ret", -1)
                        putString("msg", "biz is empty")
                    }
                    callback?.a(params)
                    return
                }
            }
        }
    }

    /**
     * The event payload is ignored; the update always targets the uuid from AppContext.
     */
    private fun updateMoodState(readableMap: ReadableMap?) {
        ServiceLocator.getService(IUserProfileService::class.java).updateMoodState(AppContext.getUuid())
    }
}
