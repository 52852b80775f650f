package com.tencent.wegamex.arch.lol.tabview

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.friend.impl.addfriend.AddFriendSheetFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://home_tab opens a zone's home tabs from its zone config, on the page of the default tab. */
@RunWith(RobolectricTestRunner::class)
class SimpleHomeTabFragmentTest {
    /**
     * Serves the registered JSON answers and lets each test take the request sent to a path.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun homeTabRouteShowsTheZoneTabsAndTheDefaultTabPage() {
        // Three tabs in the zone config: two with a scheme url and a third, "Hidden", with none.
        server.enqueue("""{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News"},""" +
            """{"key":"friends","schemeurl":"valpage://friend_add","normalTitle":"Friends"},{"key":"nourl","normalTitle":"Hidden"}]}""")
        val app = RuntimeEnvironment.getApplication()

        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://home_tab?zone=game1&default_tab=friends").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest("/go/zone/kv")
        // The config is asked for by the key zone_config_ followed by the zone, here game1.
        assertEquals("zone_config_game1", request.requestUrl!!.queryParameter("key"))
        val page = activity.contentFragment as SimpleHomeTabFragment
        Screens.awaitText(page.requireView(), "Friends")
        // Only News and Friends get titles, so the tab without a scheme url is left out; empty
        // texts are dropped before comparing.
        assertEquals(listOf("News", "Friends"), Screens.texts(page.requireView().findViewById(com.tencent.qt.qtl.R.id.tab_title_list)).filter { it.isNotEmpty() })
        // default_tab=friends attaches the friends tab's page, tagged by its key, as the
        // friend-add sheet.
        assertTrue(page.childFragmentManager.findFragmentByTag("friends") is AddFriendSheetFragment)
    }

    /** A tab page of a zone's home tabs loads that zone's content. */
    @Test
    fun tabPageOfAZoneLoadsThatZonesContent() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news","normalTitle":"News"}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", "valpage://home_tab?zone=lol").build().toString()
        ActivityRouteManager.getInstance().jump(app, container)
        Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup()

        // The news tab page asks for its tabs with the zone from the home_tab route, lol.
        assertEquals("lol", server.takeRequest("/go/information/tabs").requestUrl!!.queryParameter("zone"))
    }
}
