package com.tencent.chat_room.rate

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The room's barrage queue gives the newest barrage first, keeps the last ten and drops them all once the newest is stale. */
class RateBarrageQueueTest {
    @Test
    fun newestFirstTenKeptStaleDropped() {
        val queue = RateBarrageQueue()
        (1..12).forEach { queue.addBarrage(RateBarrage("b$it")) }
        assertEquals((12 downTo 3).map { "b$it" }, generateSequence { queue.pollFresh() }.map { it.content }.toList())

        queue.addBarrage(RateBarrage("fresh"))
        queue.addBarrage(RateBarrage("old", createTime = System.currentTimeMillis() - 5 * 60 * 1000))
        assertNull(queue.pollFresh())
        assertNull(queue.pollFresh()) // the fresh one went too
    }
}
