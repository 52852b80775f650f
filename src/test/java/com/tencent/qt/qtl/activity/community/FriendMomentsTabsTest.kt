/*
 * Robolectric tests for the old circle tab page opened inside the generic FragmentUriActivity
 * container. The tab config comes from BackendRule. The first test checks the tab titles and the
 * corner button. The second test routes a valaction and checks the link that is then started.
 */
package com.tencent.qt.qtl.activity.community

import android.net.Uri
import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.community.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://friend_circle_tab_old loads the circle tab config and shows its tabs and corner button. */
@RunWith(RobolectricTestRunner::class)
class FriendMomentsTabsTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun circlePageShowsTheConfiguredTabsAndButton() {
        val app = RuntimeEnvironment.getApplication()
        // Queued answers go to requests in order; the tab links point to pages that need not
        // exist, because only the titles are checked.
        server.enqueue("""{"code":0,"data":{"tabs":[{"title":"Following","scheme_url":"valpage://none_a"},
            {"title":"Squads","scheme_url":"valpage://none_b","is_default_tab":1}],
            "button":{"title":"Rules","intent":"valpage://none_c"}}}""")

        // The container link carries the inner page as its uri parameter, which Uri.Builder
        // encodes.
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://friend_circle_tab_old").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // The container resolves the inner uri to this fragment type.
        assertTrue(activity.contentFragment is LolFriendMomentsFragment)
        // This confirms that the page requested the tab config path.
        server.takeRequest("/go/zone/ugc/tab")
        val view = activity.window.decorView
        // "Rules" is the button's title, so the texts read after this wait include the button.
        Screens.awaitText(view, "Rules")
        val texts = Screens.texts(view)
        assertTrue(texts.toString(), texts.containsAll(listOf("Following", "Squads", "Rules")))
        // The layout is visible because the config has a button object.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.button_layout).visibility)
    }

    /** valaction://see_all_team_invite on a circle page without an invitation tab opens the link it carries. */
    @Test
    fun seeAllTeamInviteWithoutInvitationTabOpensItsLink() {
        // This config has no button and no invitation tab, which is the case the action's fallback
        // covers.
        server.answerByPath(mapOf("/go/zone/ugc/tab" to """{"code":0,"data":{"tabs":[{"title":"Following","scheme_url":"valpage://none_a"}]}}"""))
        val activity = Screens.openInContainer("valpage://friend_circle_tab_old")
        Screens.awaitText(activity.window.decorView, "Following")

        // The intent parameter is a percent-encoded valpage link, and the started intent carries
        // it decoded.
        assertTrue(ActivityRouteManager.getInstance().jump(activity, "valaction://see_all_team_invite?intent=valpage%3A%2F%2Flol_community_post_publish"))
        // The start happens after the jump returns; peek does not consume the intent, so the next
        // line can still read it.
        Screens.await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("valpage://lol_community_post_publish", shadowOf(activity).nextStartedActivity.dataString)
    }
}
