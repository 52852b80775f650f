/*
 * Keeps one process-wide subscription to the campus channel push group and turns each pushed
 * message for that group into a campus-auth-changed event. subscribe and unsubscribe flip the
 * shared subscribed flag, so repeated calls in the same state do nothing. The listener created in
 * subscribe forwards each raw message string to handleGroupMessage, which parses it as JSON.
 */
package com.tencent.qt.module_information.campus

import com.tencent.common.log.Logger
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.livingmsg.subscription.GroupSubscription
import com.tencent.livingmsg.subscription.MessageListener

import org.json.JSONObject

/**
 * 校园频道组消息订阅管理器（单例）
 * 订阅 c_zone_channel_campus 组推送，收到消息后解析并分发事件
 */
object CampusChannelSubMgr {

    private const val TAG = "CampusChannelSubMgr"
    private const val GROUP_CAMPUS_CHANNEL = "c_zone_channel_campus"

    /**
     * Kept so that unsubscribe stops the same instance that subscribe started.
     */
    private var subscription: GroupSubscription? = null
    private var subscribed = false

    /**
     * 订阅校园频道组
     */
    fun subscribe() {
        if (subscribed) return
        subscription = GroupSubscription(arrayListOf(GROUP_CAMPUS_CHANNEL), GroupMessageListener())
        subscription?.start()
        subscribed = true
        Logger.info(TAG, "subscribe campus channel group: $GROUP_CAMPUS_CHANNEL")
    }

    /**
     * 取消订阅
     */
    fun unsubscribe() {
        if (!subscribed) return
        subscription?.stop()
        subscription = null
        subscribed = false
        Logger.info(TAG, "unsubscribe campus channel group: $GROUP_CAMPUS_CHANNEL")
    }

    /**
     * 处理组消息
     */
    private fun handleGroupMessage(msg: String?) {
        if (msg.isNullOrEmpty()) return
        try {
            val json = JSONObject(msg)
            val groupName = json.optString("group_name")
            // Messages whose group_name is another group or is missing are dropped. The data
            // object is read only for logging, so the event is still posted when data is absent.
            if (groupName == GROUP_CAMPUS_CHANNEL) {
                val data = json.optJSONObject("data")
                val schoolName = data?.optString("school_name") ?: ""
                Logger.info(TAG, "" + schoolName + "")
                EventCenter.getInstance().post("event_campus_auth_changed")
            }
        } catch (e: Exception) {
            // Malformed JSON is logged here and no exception reaches the listener.
            Logger.error(TAG, "" + e.message)
        }
    }

    /**
     * 消息监听器
     */
    private class GroupMessageListener : MessageListener {
        override fun onMessage(msg: String?) {
            CampusChannelSubMgr.handleGroupMessage(msg)
        }
    }
}
