package com.tencent.friend.sns

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.chat.ChatSessionManager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.base.ui.tab.SimpleTabViewGroup
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.wegamex.service.ServiceLocator
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * valpage://friend_main shows the tabs of its message_contact_tab config; with no unread message and no game role it opens on the message tab.
 * Shown, it pulls the community friends that the share sheet's recent chats offer, latest first.
 */
@RunWith(RobolectricTestRunner::class)
class ChatMainFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun opensOnTheMessageTab() {
        // by path: the page's friend pre-pull may ask before the tabs do
        server.answerByPath(mapOf("/go/zone/views_layout" to """{"tabs":[{"title":"Friends","uri":"valpage://friend_list?tabKey=community","is_default_tab":1},
            {"title":"Messages","uri":"valpage://message_list"}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://friend_main").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest("/go/zone/views_layout")
        assertEquals("message_contact_tab", request.requestUrl!!.queryParameter("key"))
        val tabs = activity.findViewById<StandOutTabPageIndicator>(R.id.pager_indicator).tabLayout
        Screens.await { tabs.childCount == 2 }
        assertEquals(2, tabs.childCount)
        assertEquals("Messages", (tabs.getChildAt(1) as SimpleTabViewGroup).titleView.text.toString())
        assertTrue(tabs.getChildAt(1).isSelected)
    }

    @Test
    fun shownPagePullsTheFriendsTheShareSheetOffers() {
        server.answerByPath(mapOf("/go/zone/views_layout" to """{"tabs":[{"title":"Messages","uri":"valpage://message_list"}]}""",
            "/go/relation/friend/list" to """{"result":0,"data":{"version":"1","addedUsers":[{"uuid":"f-old","ts":1},{"uuid":"f-new","ts":9}]}}"""))
        Screens.openInContainer("valpage://friend_main")
        val friends = ServiceLocator.getService(IFriendDataService::class.java)
        Screens.await { friends.recentSnsFriends.map { it.userId } == listOf("f-new", "f-old") }
        assertEquals(listOf("f-new", "f-old"), friends.recentSnsFriends.map { it.userId })
    }

    /** A group message pushed while the page is open puts the dot on the tab that shows the unread chats, without a crash of the pushing thread. */
    @Test
    fun pushedGroupMessageDotsTheMessageTab() {
        var crash: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        server.answerByPath(mapOf("/go/zone/views_layout" to """{"tabs":[{"title":"Messages","uri":"valpage://message_list","red_point_tag":"chat_unread_msg"}]}"""))
        val activity = Screens.openInContainer("valpage://friend_main")
        val tabs = activity.findViewById<StandOutTabPageIndicator>(R.id.pager_indicator).tabLayout
        Screens.await { tabs.childCount == 1 }
        val chat = ChatSessionManager.getInstance()
        chat.groupPushReceiver.resumeGroupMessages()
        val session = JSONObject().put("session_id", "g-dot").put("session_name", "Squad").put("un_read_num", 2)
            .put("session_scheme_url", "valpage://chat_1v1_multiple?sessionId=g-dot").put("last_sender_uuid", "other")
        chat.groupPushReceiver.onBroadcastGroupMsg(JSONObject().put("type", 1).put("data", JSONObject().put("type", "msg")
            .put("lastest_msg", session.toString()).toString()).toString().toByteArray())
        val tab = tabs.getChildAt(0) as SimpleTabViewGroup
        Screens.await { tab.getChildAt(tab.childCount - 1).visibility == View.VISIBLE }
        Thread.sleep(200)
        Thread.setDefaultUncaughtExceptionHandler(handler)
        chat.groupPushReceiver.pauseGroupMessages()
        chat.conversationManager.release()
        assertNull(crash)
    }

    /** In the val zone the title bar's zone switch takes the look of the bar its style config names: dark words on a light bar, white words on a dark one. */
    @Test
    fun zoneSwitchTakesTheLookOfItsTitleBar() {
        server.answerByPath(mapOf("/go/zone/views_layout" to """{"tabs":[{"title":"Messages","uri":"valpage://message_list"}]}"""))
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("app_context", 0).edit().putString("game_zone", "val").commit()
        fun zoneName(dark: String) = Screens.openInContainer("valpage://friend_main?style_config=" + Uri.encode("""{"tabBar":{"darkMode":"$dark"}}"""))
            .findViewById<TextView>(com.tencent.zone.main.R.id.zone_name).currentTextColor
        assertEquals(app.getColor(com.tencent.zone.main.R.color.text_1), zoneName("0"))
        assertEquals(Color.WHITE, zoneName("1"))
    }
}
