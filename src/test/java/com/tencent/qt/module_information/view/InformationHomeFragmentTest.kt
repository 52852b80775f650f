package com.tencent.qt.module_information.view

import android.net.Uri
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.wegamex.components.search.SearchBarView
import com.tencent.wegamex.tabview.normaltab.NormalTabAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The news route loads the tabs of its zone and shows them over its pages. */
@RunWith(RobolectricTestRunner::class)
class InformationHomeFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun newsRouteShowsTheTabsOfItsZone() {
        server.answerByPath(mapOf("/go/information/tabs" to "{\"code\":0,\"data\":[{\"name\":\"Headlines\",\"url\":\"valpage://feeds_headlines\"},"
                + "{\"name\":\"Patch notes\",\"url\":\"valpage://feeds_patch\"}]}"))
        // The zone parameter of the route is expected to be sent on to the tabs request.
        val activity = Screens.openInContainer("valpage://news?zone=lol")

        assertTrue(activity.contentFragment is InformationHomeFragment)
        // takeRequest yields the recorded request, whose zone query must be lol.
        assertEquals("lol", server.takeRequest("/go/information/tabs").requestUrl!!.queryParameter("zone"))
        val view = activity.contentFragment!!.requireView()
        // Tabs arrive asynchronously; waiting for the second name ensures the whole list was
        // shown.
        Screens.awaitText(view, "Patch notes")
        assertTrue(Screens.texts(view).containsAll(listOf("Headlines", "Patch notes")))
    }

    /** A tab left for the next one and come back to shows the page left there, not a new one loading again. */
    @Test
    fun tabComeBackToKeepsItsPage() {
        server.answerByPath(mapOf("/go/information/tabs" to "{\"code\":0,\"data\":[{\"name\":\"Headlines\",\"url\":\"valpage://feeds?tag=a\"},"
                + "{\"name\":\"Patch notes\",\"url\":\"valpage://feeds?tag=b\"}]}"))
        val view = Screens.openInContainer("valpage://news?zone=lol").contentFragment!!.requireView()
        Screens.awaitText(view, "Patch notes")
        val pager = view.findViewById<ViewPager>(com.tencent.qt.module_information.R.id.pager)
        // The page shown for the first tab, kept to compare after switching back.
        val headlines = (pager.adapter as NormalTabAdapter<*>).currentFragment

        pager.currentItem = 1
        pager.currentItem = 0
        // assertSame checks identity, so a rebuilt page for tab 0 fails even if it looks equal.
        assertSame(headlines, (pager.adapter as NormalTabAdapter<*>).currentFragment)
    }

    /** The title bar's game header shows over the loaded tabs. */
    @Test
    fun loadedTabsShowTheGameHeader() {
        server.answerByPath(mapOf("/go/information/tabs" to "{\"code\":0,\"data\":[{\"name\":\"Headlines\",\"url\":\"valpage://feeds_headlines\"}]}"))
        val view = Screens.openInContainer("valpage://news?zone=lol").contentFragment!!.requireView()
        Screens.awaitText(view, "Headlines")
        // The header only counts when isShown, that is visible along with all its parents.
        Screens.await { view.findViewById<View>(com.tencent.qt.module_information.R.id.tabs_game_header).isShown }
    }

    /** A tab page gets its tab from the tab strip: the "activity" tab's feed page tells that the active tab shows. */
    @Test
    fun activityTabPageKnowsItIsTheActiveTab() {
        // The key activity marks the tab whose page is expected to report that it is shown.
        server.answerByPath(mapOf("/go/information/tabs" to
            "{\"code\":0,\"data\":[{\"name\":\"Events\",\"url\":\"valpage://feeds?tag=events\",\"key\":\"activity\"}]}"))
        // Registered before the route opens so an event raised during the first load is not
        // missed.
        val shown = ActiveTabShown().also { EventCenter.getInstance().register(it) }
        val activity = Screens.openInContainer("valpage://news?zone=lol")

        Screens.awaitText(activity.window.decorView, "Events")
        Screens.await { shown.count > 0 }
        // EventCenter is a shared instance; unregistering keeps this subscriber out of later
        // tests.
        EventCenter.getInstance().unregister(shown)
        assertTrue(shown.count > 0)
    }

    /** A tab given a title bar with one channel: the strip gives way to search boxes hinting the tab's title. */
    @Test
    fun singleChannelTabShowsSearchBoxesInsteadOfTheStrip() {
        server.answerByPath(mapOf("/go/information/tabs" to "{\"code\":0,\"data\":[{\"name\":\"Headlines\",\"url\":\"valpage://feeds_headlines\"}]}"))
        // style_config is JSON, encoded to travel as one query parameter; its normalTitle is the
        // hint expected below.
        val style = Uri.encode("{\"normalTitle\":\"Lol news\",\"tabBar\":{\"searchSchemeUrl\":\"valpage://feed_search\"}}")
        val view = Screens.openInContainer("valpage://news?zone=lol&style_config=$style").contentFragment!!.requireView()
        val strip = view.findViewById<View>(com.tencent.qt.module_information.R.id.pager_indicator)
        // The strip may be hidden after the tabs load, so the test waits for it.
        Screens.await { !strip.isShown }

        assertFalse(strip.isShown)
        val boxes = mutableListOf<SearchBarView>()
        // Walks the view tree depth first, collecting every SearchBarView, including nested ones.
        fun collect(v: View) { if (v is SearchBarView) boxes.add(v) else if (v is android.view.ViewGroup) (0 until v.childCount).forEach { collect(v.getChildAt(it)) } }
        collect(view)
        // Only shown boxes count, and the set lets several boxes with the same hint pass as one.
        assertEquals(setOf("Lol news"), boxes.filter { it.isShown }.map { it.getETInput().hint.toString() }.toSet())
    }

    /**
     * EventCenter subscriber that counts each onActiveTabVisible event it receives.
     */
    class ActiveTabShown {
        var count = 0

        @TopicSubscribe(topic = "onActiveTabVisible")
        fun onShown() { count++ }
    }
}
