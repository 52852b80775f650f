package com.tencent.mlol.agame.agentdetail

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.agame.impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The agent detail (valpage://valorant_agent_detail, registered by LolRouteModule at the start) asks for the agent and shows its header. */
@RunWith(RobolectricTestRunner::class)
class AgentDetailRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun agentRouteShowsTheAgentFromTheBackend() {
        server.enqueue("""{"result":0,"data":{"name":"Sage","position_name":"Sentinel","desc":"Heals allies",""" +
            """"map_intent":"valpage://agame_map","tabs":[{"title":"Skills","scheme_url":"valpage://chat_room_default"}]}}""")
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://valorant_agent_detail?agentId=7").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest("/go/agame/strategy/agent/top")
        assertTrue(request.body.readUtf8().replace(" ", "").contains("\"agent_id\":7"))

        val page = activity.contentFragment as AgentDetailFragment
        Screens.awaitText(page.requireView(), "Sage")
        val texts = Screens.texts(page.requireView())
        assertTrue(texts.containsAll(listOf("Sage", "Sentinel", "Heals allies")))
        assertEquals(View.VISIBLE, page.requireView().findViewById<TextView>(R.id.agent_detail_head_map_entry).visibility)
    }
}
