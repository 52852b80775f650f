package com.tencent.chat.group

import android.os.Bundle
import com.tencent.chat.protocol.MsgFrequencyLimitCache
import com.tencent.chat.protocol.MsgFrequencyLimitRsp
import com.tencent.qt.qtl.rn.RnEventBus
import java.util.ArrayDeque

/**
 * 聊天 RN 推送事件发送器
 *
 * 读取服务器下发的 MsgFrequencyLimitRsp 配置，未达频率上限时
 * 向 RN 发送 receivePushMsg 事件，已超限则丢弃推送。
 */
class ChatRnEventSender {

    private val limitConfig: MsgFrequencyLimitRsp? =
        MsgFrequencyLimitCache.loadMsgFrequencyLimit()

    private val recentPushTimes = ArrayDeque<Long>(limitConfig?.recvMsgFrequency ?: 0)

    /**
     * 收到推送消息时，未超频则转发给 RN
     * @param data 推送数据（JSON字符串）
     */
    fun onPushReceived(data: String) {
        val now = System.currentTimeMillis()
        if (isOverFrequency(now)) {
            return
        }
        val rnBundle = Bundle()
        rnBundle.putString("data", data)
        RnEventBus.getInstance().sendEvent("receivePushMsg", rnBundle)

        recentPushTimes.add(System.currentTimeMillis())

        if (recentPushTimes.isNotEmpty() && recentPushTimes.size > (limitConfig?.recvMsgFrequency ?: 0)) {
            recentPushTimes.removeFirst()
        }
    }

    /**
     * 判断 1 秒内的推送次数是否已达频率上限
     */
    private fun isOverFrequency(now: Long): Boolean {
        val config = limitConfig ?: return false
        if (config.openRecvFrequency != 1) return false
        if (recentPushTimes.size < (config.recvMsgFrequency ?: 0)) return false
        val earliest = recentPushTimes.first
        val timeInterval = now - earliest
        return timeInterval < 1000
    }
}
