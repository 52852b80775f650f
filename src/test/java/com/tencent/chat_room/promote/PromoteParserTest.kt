package com.tencent.chat_room.promote

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The room's promote answer: each data entry becomes an item (its intent is the jump), and a countdown shows mm:ss left until it runs out. */
@RunWith(RobolectricTestRunner::class)
class PromoteParserTest {
    @Test
    fun itemsAndCountdowns() {
        val rsp = PromoteParser().parse("""{"code":0,"data":[{"type":2,"title":"Guess","intent":"valpage://guess","count_down":3700,
            "room_id":"r1","banner_id":9},7]}""")
        assertEquals(0, rsp.code)
        assertEquals(2, rsp.items.size)
        val item = rsp.items[0]
        assertEquals("valpage://guess", item.jumpUri)
        assertEquals(9, item.bannerId)
        assertEquals(0, rsp.items[1].type) // a non-object entry gives an empty item

        item.startTime = System.currentTimeMillis() + 500
        assertEquals("61:40", item.formatCountDown())
        item.countDown = 125
        item.startTime = System.currentTimeMillis() - 5_000 + 500
        assertEquals("02:00", item.formatCountDown())
        item.startTime = System.currentTimeMillis() - 126_000
        assertNull(item.formatCountDown())
        assertEquals(0, PromoteParser().parse("""{"code":3}""").items.size)
    }
}
