/*
 * Drives the agent detail page through its container route against the BackendRule backend, then
 * checks the request body and the rendered views. Each test opens the page through openAgent,
 * which can set a path-keyed answer before the route opens, so the answer is ready when the page
 * asks. Tests wait on Screens.awaitText before reading views, because the header fills in
 * asynchronously. The cached-header test depends on state that lasts between two openings of the
 * same agent in one test.
 */
package com.tencent.mlol.agame.agentdetail

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.agame.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The agent detail (valpage://valorant_agent_detail, registered by LolRouteModule at the start) asks for the agent and
 * shows its header; on a circle list tab it shows the community service's post "+" entry, which opens the publish page
 * for that list. Scrolled up, the page shows its title bar on a white background that covers the bar only, not the list.
 */
@RunWith(RobolectricTestRunner::class)
class AgentDetailRouteTest {
    @get:Rule
    val server = BackendRule()

    /**
     * A null answer leaves the backend's current answers as they are, so a test can set its own
     * before opening, as the cache test does; the agent id goes into the route query unchanged.
     */
    private fun openAgent(agentId: Int, answer: String?): FragmentUriActivity {
        if (answer != null) server.answerByPath(mapOf("/go/agame/strategy/agent/top" to answer))
        return Screens.openInContainer("valpage://valorant_agent_detail?agentId=$agentId")
    }

    @Test
    fun agentRouteShowsTheAgentFromTheBackend() {
        val activity = openAgent(7, """{"result":0,"data":{"name":"Sage","position_name":"Sentinel","desc":"Heals allies",""" +
            """"map_intent":"valpage://agame_map","tabs":[{"title":"Skills","scheme_url":"valpage://chat_room_default"}]}}""")

        val request = server.takeRequest("/go/agame/strategy/agent/top")
        // Spaces are stripped so the check holds whether or not the serialized JSON puts a space
        // after the colon.
        assertTrue(request.body.readUtf8().replace(" ", "").contains("\"agent_id\":7"))

        val page = activity.contentFragment as AgentDetailFragment
        // Waiting for the name first means the answer has been rendered before the other texts are
        // collected.
        Screens.awaitText(page.requireView(), "Sage")
        val texts = Screens.texts(page.requireView())
        assertTrue(texts.containsAll(listOf("Sage", "Sentinel", "Heals allies")))
        val mapEntry = page.requireView().findViewById<TextView>(R.id.agent_detail_head_map_entry)
        assertEquals(View.VISIBLE, mapEntry.visibility)
        // the map entry carries a word to tap
        assertTrue(mapEntry.text.isNotEmpty())
    }

    @Test
    fun reopenedAgentShowsItsCachedHeaderWhenTheBackendFails() {
        val top = "/go/agame/strategy/agent/top"
        // The first opening of agent 9 gets a good answer, which the page can keep.
        server.answerByPath(mapOf(top to """{"result":0,"data":{"name":"Viper","tabs":[{"title":"Skills","scheme_url":"valpage://chat_room_default"}]}}"""))
        Screens.awaitText(openAgent(9, null).contentFragment!!.requireView(), "Viper")
        // With the same path now refused (result 1), the second opening can show the name only
        // from what the first one kept.
        server.answerByPath(mapOf(top to """{"result":1}"""))
        val again = openAgent(9, null).contentFragment!!.requireView()
        Screens.awaitText(again, "Viper")
        assertTrue(Screens.texts(again).contains("Viper"))
    }

    @Test
    fun circleTabPostEntryOpensThePublishPageForItsList() {
        val activity = openAgent(8, """{"result":0,"data":{"name":"Omen","tabs":[{"title":"Circle",""" +
            """"scheme_url":"valpage://circle_list?listKey=channelId*omen"}]}}""")
        server.takeRequest("/go/agame/strategy/agent/top")
        val page = activity.contentFragment as AgentDetailFragment
        Screens.awaitText(page.requireView(), "Omen")

        // The post entry's id comes from the community module's R class, and the entry can appear
        // later than the header, so the test polls until it exists.
        Screens.await { page.requireView().findViewById<View>(com.tencent.community.R.id.postAdd) != null }
        val entry = page.requireView().findViewById<View>(com.tencent.community.R.id.postAdd)
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.agame_agent_detail_circle_publish).visibility)
        entry.performClick()
        // Robolectric records started activities instead of launching them, so the next started
        // intent is the one the click produced.
        val publish = shadowOf(activity).nextStartedActivity
        assertEquals("valpage://lol_community_post_publish", publish.dataString)
        // The list key is handed over exactly as the tab's listKey query parameter gave it, with
        // the '*' included.
        assertEquals("channelId*omen", publish.getStringExtra("list_key"))
    }

    @Test
    fun collapsedHeaderShowsTheTitleBarOverTheList() {
        val activity = openAgent(6, """{"result":0,"data":{"name":"Cypher","tabs":[{"title":"Skills","scheme_url":"valpage://chat_room_default"}]}}""")
        val page = activity.contentFragment!!.requireView()
        Screens.awaitText(page, "Cypher")
        // Passing false for animation collapses the header at once, and the layout pass that
        // follows gives the views real sizes for the height check.
        page.findViewById<com.google.android.material.appbar.AppBarLayout>(R.id.app_bar_layout).setExpanded(false, false)
        Screens.layOut(activity.window.decorView)

        val nav = page.findViewById<View>(R.id.agame_agent_detail_nav)
        assertEquals("英雄详情", nav.findViewById<TextView>(R.id.nav_title).text.toString())
        val background = nav.findViewById<View>(R.id.nav_bg)
        // Full opacity shows that the title bar's background has faded in completely in the
        // collapsed state.
        assertEquals(1f, background.alpha)
        // The white cover is compared with the title's height, not the page's, to show that it
        // stops at the bar and does not reach the list.
        assertTrue("white cover ${background.height}px of a ${page.height}px page", background.height <= nav.findViewById<View>(R.id.nav_title).height)
    }
}
