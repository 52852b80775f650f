/*
 * Checks how ChatRnEventSender forwards chat pushes to RN pages under the saved push rate limit.
 * The limit is saved with MsgFrequencyLimitCache before a sender is created. The test registers
 * itself on EventCenter, and onRnEvent records the "data" string of every receivePushMsg event
 * sent to JS. The assertions run right after the pushes, with no wait, and the test unregisters
 * before asserting.
 */
package com.tencent.chat.group

import android.os.Bundle
import com.tencent.chat.protocol.MsgFrequencyLimitCache
import com.tencent.chat.protocol.MsgFrequencyLimitRsp
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.qt.qtl.rn.RnEventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Chat pushes go to the RN pages as receivePushMsg, at most the server's limit of them a second. */
@RunWith(RobolectricTestRunner::class)
class ChatRnEventSenderTest {
    /**
     * Holds the "data" string of each forwarded push, in arrival order.
     */
    private val received = mutableListOf<String?>()

    @TopicSubscribe(topic = RnEventBus.TOPIC_RN_TO_JS)
    fun onRnEvent(data: Map<String, Any?>) {
        // Other events on the same topic are ignored.
        if (data[RnEventBus.KEY_EVENT] == "receivePushMsg") {
            received.add((data[RnEventBus.KEY_PARAMS] as Bundle).getString("data"))
        }
    }

    @Test
    fun pushesOverTheLimitAreDropped() {
        // The limit is on and set to 2. Three pushes arrive in one quick run, so only the first
        // two get through.
        MsgFrequencyLimitCache.saveMsgFrequencyLimit(MsgFrequencyLimitRsp(openRecvFrequency = 1, recvMsgFrequency = 2))
        EventCenter.getInstance().register(this)
        val sender = ChatRnEventSender()

        sender.onPushReceived("m1")
        sender.onPushReceived("m2")
        sender.onPushReceived("m3")

        EventCenter.getInstance().unregister(this)
        assertEquals(listOf("m1", "m2"), received)
    }

    @Test
    fun withTheLimitSwitchedOffEveryPushPasses() {
        // With openRecvFrequency 0 the limit of 1 is not applied, and all three pushes are
        // forwarded.
        MsgFrequencyLimitCache.saveMsgFrequencyLimit(MsgFrequencyLimitRsp(openRecvFrequency = 0, recvMsgFrequency = 1))
        EventCenter.getInstance().register(this)
        val sender = ChatRnEventSender()

        repeat(3) { sender.onPushReceived("m$it") }

        EventCenter.getInstance().unregister(this)
        assertEquals(listOf("m0", "m1", "m2"), received)
    }
}
