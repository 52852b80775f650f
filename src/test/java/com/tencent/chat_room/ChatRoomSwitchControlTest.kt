/*
 * Calls ChatRoomSwitchControl.fetchRoomConfig against the test backend and checks the stored
 * bullet and chat switches. A good reply overwrites them, with open 0 stored as false and open 1
 * as true. A 500 reply leaves them as they were. setUp calls requestsOnOneThread before each test.
 */
package com.tencent.chat_room

import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The room config fetch stores the server's chat and bullet switches. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomSwitchControlTest {
    @get:Rule
    val server = BackendRule()

    @Before
    fun setUp() {
        server.requestsOnOneThread()
    }

    @Test
    fun fetchedSwitchesAreStored() {
        // open 0 should turn bullet off and open 1 should turn chat on.
        server.enqueue("""{"bullet":{"open":0},"chat":{"open":1}}""")
        // the switches are process-wide: start from the opposite of what the server sends
        ChatRoomSwitchControl.setBulletOpen(true)
        ChatRoomSwitchControl.setChatOpen(false)
        ChatRoomSwitchControl.fetchRoomConfig()

        // takeRequest without a path takes the next request, which must be to roomcfg with
        // plat=android.
        val request = server.takeRequest()
        assertEquals("/go/club/roomcfg", request.requestUrl!!.encodedPath())
        assertEquals("android", request.requestUrl!!.queryParameter("plat"))
        // The test polls on the chat switch, then checks bullet, which the same reply sets.
        Screens.await { ChatRoomSwitchControl.isChatOpen() }
        assertFalse(ChatRoomSwitchControl.isBulletOpen())
        assertTrue(ChatRoomSwitchControl.isChatOpen())
    }

    @Test
    fun failedFetchKeepsTheStoredSwitches() {
        ChatRoomSwitchControl.setBulletOpen(true)
        ChatRoomSwitchControl.setChatOpen(false)
        server.enqueueError(500)
        ChatRoomSwitchControl.fetchRoomConfig()
        server.takeRequest()
        // The switches are read only after finishRequests returns.
        server.finishRequests()
        assertTrue(ChatRoomSwitchControl.isBulletOpen())
        assertFalse(ChatRoomSwitchControl.isChatOpen())
    }
}
