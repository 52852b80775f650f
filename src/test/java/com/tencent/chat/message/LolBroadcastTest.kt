package com.tencent.chat.message

import android.app.Activity
import com.tencent.container.app.Screens
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lol.redpoints.manager.RedPointManager
import com.tencent.mlol.friend.api.event.FansUpdateEvent
import com.tencent.wglogin.wgaccess.BroadcastListener
import com.tencent.wglogin.wgaccess.BusinessType
import com.tencent.wglogin.wgaccess.WGAccessManager
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The server's LOL broadcasts reach the listener the start registers: a new message shows the message red point, a fans change tells the pages, a team invite drops its tip over the screen on top. */
@RunWith(RobolectricTestRunner::class)
class LolBroadcastTest {
    private val fansUpdates = mutableListOf<FansUpdateEvent>()

    @Subscribe
    fun onFansUpdate(event: FansUpdateEvent) {
        fansUpdates.add(event)
    }

    @Test
    fun newMessageAndFansBroadcastsAreHandled() {
        val messages = RedPointManager.getInstance().getRedPoint("MessageTotal").apply { setCount(0) }
        EventCenter.getInstance().register(this)
        try {
            listeners().forEach { it.onBroadcast(BusinessType.BUSINESS_TYPE_COMMON_NEW_MSG_RECEIVED_NOTIFY.value, 0, null) }
            listeners().forEach { it.onBroadcast(BusinessType.BUSINESS_TYPE_LOL_APP_FANS_CHANGE_NOTIFY.value, 0, null) }

            assertTrue(messages.isVisible())
            assertEquals(1, fansUpdates.size)
        } finally {
            EventCenter.getInstance().unregister(this)
            messages.setCount(0)
        }
    }

    @Test
    fun teamInviteShowsItsTipOverTheTopScreen() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val invite = """{"nick":"Sage","desc":"invites you to a team"}""".toByteArray()
        listeners().forEach { it.onBroadcast(BusinessType.BUSINESS_TYPE_TEAM_INVITE_NOTIFY.value, 0, invite) }
        assertTrue(Screens.texts(activity.window.decorView).containsAll(listOf("Sage", "invites you to a team")))
    }

    // The sign-in SDK stand-in opens no long connection: deliver to the listeners it keeps.
    @Suppress("UNCHECKED_CAST")
    private fun listeners() = WGAccessManager::class.java.getDeclaredField("listeners").apply { isAccessible = true }
        .get(WGAccessManager.getInstance()) as List<BroadcastListener>
}
