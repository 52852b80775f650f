/*
 * Robolectric tests for the main-screen circle tab, opened in the container with its tab config
 * served by path. The tests check which configured tabs appear, that the see_all_team_invite
 * action switches the page to its UgcTeamInfoFragment tab, and that a publishing event shows only
 * on the page whose channelId matches.
 */
package com.tencent.qt.qtl.activity.community

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.community.team.v1.UgcTeamInfoFragment
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.community.api.PublishingEvent
import com.tencent.mlol.community.api.PublishingState
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://circle_tab (the circle tab of the main screen) loads its tab config and shows the tabs. */
@RunWith(RobolectricTestRunner::class)
class FriendMomentsV2TabsTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun circleTabShowsTheConfiguredTabs() {
        val app = RuntimeEnvironment.getApplication()
        // The third tab has no scheme_url, and the assertion below expects it to be left out.
        server.answerByPath(mapOf("/go/zone/ugc/tab" to """{"code":0,"data":{"tabs":[{"title":"Square","scheme_url":"valpage://circle_list?listKey=square","is_default_tab":1},
            {"title":"Invites","scheme_url":"valpage://circle_team_invitation"},{"title":"NoLink"}]}}"""))

        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://circle_tab").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        assertTrue(activity.contentFragment is LolFriendMomentsFragmentV2)
        // This confirms that the tab config was requested from its path.
        server.takeRequest("/go/zone/ugc/tab")
        val view = activity.window.decorView
        Screens.awaitText(view, "Invites")
        val texts = Screens.texts(view)
        // Both linked titles must show, while the tab without a link must not.
        assertTrue(texts.toString(), texts.containsAll(listOf("Square", "Invites")) && !texts.contains("NoLink"))
    }

    /** valaction://see_all_team_invite on this page switches it to its team-invitation tab. */
    @Test
    fun seeAllTeamInviteSelectsTheInvitationTab() {
        val app = RuntimeEnvironment.getApplication()
        server.answerByPath(mapOf("/go/zone/ugc/tab" to """{"code":0,"data":{"tabs":[{"title":"Square",
            "scheme_url":"valpage://circle_list?listKey=square","is_default_tab":1},{"title":"Invites","scheme_url":"valpage://circle_team_invitation"}]}}"""))
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", "valpage://circle_tab").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Screens.awaitText(activity.window.decorView, "Invites")
        val page = activity.contentFragment as LolFriendMomentsFragmentV2
        // The default tab, Square, is not the invitation fragment, so the switch asserted below
        // can be observed.
        assertTrue(page.currentFragment !is UgcTeamInfoFragment)

        // The jump uses the open activity as its context, so the action can act on this page.
        assertTrue(ActivityRouteManager.getInstance().jump(activity, "valaction://see_all_team_invite"))
        // The tab switch may land after the jump returns, so this waits for the current fragment
        // to change.
        Screens.await { page.currentFragment is UgcTeamInfoFragment }
    }

    /** A post being published shows its state on the circle tab of its own channel only. */
    @Test
    fun publishingStateShowsForThisChannelOnly() {
        server.answerByPath(mapOf("/go/zone/ugc/tab" to """{"code":0,"data":{"tabs":[{"title":"Square","scheme_url":"valpage://circle_list"}]}}"""))
        // channelId=5 in the page link sets the channel that events are matched against.
        val view = Screens.openInContainer("valpage://circle_tab?channelId=5").window.decorView
        Screens.awaitText(view, "Square")

        // Both events are failures that differ only in text and channelId; only the one tagged "5"
        // matches this page.
        EventBus.getDefault().post(PublishingEvent(PublishingState.Failed, "Mine", null, "Network down", null).apply { channelId = "5" })
        EventBus.getDefault().post(PublishingEvent(PublishingState.Failed, "Other", null, "Other channel down", null).apply { channelId = "9" })
        // Waits for the matching error text, then checks that the other channel's text did not
        // appear.
        Screens.awaitText(view, "Network down")
        assertTrue(Screens.texts(view).contains("Network down"))
        assertFalse(Screens.texts(view).contains("Other channel down"))
    }
}
