package com.tencent.friend.sns

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.base.ui.tab.SimpleTabViewGroup
import com.tencent.mlol.base.ui.tab.StandOutTabPageIndicator
import com.tencent.mlol.friend.api.IFriendDataService
import com.tencent.wegamex.service.ServiceLocator
import org.junit.Assert.assertEquals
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
}
