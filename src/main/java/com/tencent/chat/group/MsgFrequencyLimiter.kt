/*
 * Forwards push message content to the React Native event bus as "receivePushMsg" and drops
 * messages once a configured per-second limit is reached. A window of recent send times, trimmed
 * to the configured frequency, feeds that check.
 */
package com.tencent.chat.group

import android.os.Bundle
import com.tencent.chat.protocol.MsgFrequencyLimitCache
import com.tencent.chat.protocol.MsgFrequencyLimitRsp
import com.tencent.qt.qtl.rn.RnEventBus
import java.util.ArrayDeque

class MsgFrequencyLimiter {

    companion object {
        private const val MS_PER_SECOND: Long = 1000
    }

    // 从节流管理器获取配置
    private val config: MsgFrequencyLimitRsp? = MsgFrequencyLimitCache.loadMsgFrequencyLimit()

    // 使用双端队列保存最近的消息时间戳，初始容量大小为配置中的消息频率
    private val recentMsgTimes: ArrayDeque<Long> = ArrayDeque(config?.recvMsgFrequency ?: 0)

    fun onReceivePushMsg(msgContent: String) {
        val now = System.currentTimeMillis()
        if (isOverLimit(now)) {
            return
        }

        val params = Bundle().apply { putString("data", msgContent) }
        RnEventBus.getInstance().sendEvent("receivePushMsg", params)

        // Only forwarded messages are recorded, so dropped messages never move the window.
        recentMsgTimes.add(System.currentTimeMillis())

        if (recentMsgTimes.isNotEmpty()) {
            val size = recentMsgTimes.size
            // This keeps the newest N times: with N = 5, the sixth add makes the size 6, and the
            // oldest is removed, leaving 5.
            if (size > (config?.recvMsgFrequency ?: 0)) {
                recentMsgTimes.removeFirst()
            }
        }
    }

    private fun isOverLimit(now: Long): Boolean {
        // 当开关非开启或消息数量不足时，不认为已达到限制；否则最早一条消息距今不足一秒即视为超限
        if (config == null || config.openRecvFrequency != 1) {
            return false
        }
        if (recentMsgTimes.size < (config.recvMsgFrequency ?: 0)) {
            return false
        }
        // With N = 5, if the oldest of the last five sends was 800 ms ago, then 800 < 1000 and the
        // message is dropped.
        return (now - recentMsgTimes.first()) < MS_PER_SECOND
    }
}
