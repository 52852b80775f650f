package com.tencent.zone.main

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf

/**
 * A game's zone link opens the special zone page on the tab it names, among that zone's tabs; a tap switches the tab,
 * the exit icon closes the page.
 */
@RunWith(RobolectricTestRunner::class)
class SpecialZoneHomeActivityTest {
    /**
     * Fake backend for every test: answerByPath serves a fixed body per path, and takeRequest
     * returns a recorded request for a path.
     */
    @get:Rule
    val server = BackendRule()

    @Test
    fun zoneLinkOpensTheZonesPageOnItsTab() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[""" +
            """{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News","highLightTitle":"NEWS"},""" +
            """{"key":"heroes","schemeurl":"valpage://heroes_tab","normalTitle":"Heroes","highLightTitle":"HEROES"}]}"""))
        // A bare activity is the starting point, so the route's start is only recorded on its
        // shadow and the test builds the target activity itself.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertTrue(ActivityRouteManager.getInstance().jump(from, "valpage://main_zone?zone=lol&default_tab=heroes"))
        val page = Robolectric.buildActivity(SpecialZoneHomeActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val tabs = page.findViewById<RecyclerView>(R.id.tab_title_list)

        Screens.awaitText(tabs, "HEROES")
        // The selected tab shows its highLightTitle and the other tabs show their normalTitle;
        // default_tab=heroes selects the tab by its key. Empty texts are dropped before comparing.
        assertEquals(listOf("News", "HEROES"), Screens.texts(tabs).filter { it.isNotEmpty() })
        // zone=lol becomes the config key zone_config_lol.
        assertEquals("zone_config_lol", server.takeRequest("/go/zone/kv").requestUrl!!.queryParameter("key"))
        // Tapping the first row selects news, so both titles swap: NEWS is highlighted and Heroes
        // returns to normal.
        tabs.getChildAt(0).performClick()
        Screens.awaitText(tabs, "NEWS")
        assertEquals(listOf("NEWS", "Heroes"), Screens.texts(tabs).filter { it.isNotEmpty() })

        page.findViewById<View>(R.id.right_icon_close).performClick()
        assertTrue(page.isFinishing)
    }

    /** Turned to landscape, the page stays (it handles the turn itself) and hides its bottom tab bar. */
    @Test
    fun turningToLandscapeKeepsThePageAndHidesTheTabBar() {
        val controller = openLolZoneWithOneTab()
        val page = controller.get()
        Screens.awaitText(page.findViewById(R.id.tab_title_list), "NEWS")

        RuntimeEnvironment.setQualifiers("+land")
        // Robolectric's configurationChange recreates the activity unless it declares that it
        // handles the change itself. assertSame therefore shows the same instance was kept, and
        // tab_title_content must then be GONE.
        controller.configurationChange(Configuration(page.resources.configuration))
        assertSame(page, controller.get())
        assertEquals(View.GONE, page.findViewById<View>(R.id.tab_title_content).visibility)
    }

    /** A second zone link, opened from the zone page, reaches that page (the code's onNewIntent) and loads the new zone's tabs. */
    @Test
    fun secondZoneLinkReloadsTheOpenPageForThatZone() {
        val controller = openLolZoneWithOneTab()
        val page = controller.get()
        // The lol request is taken first, so the next request recorded for this path is the one
        // the new intent causes.
        assertEquals("zone_config_lol", server.takeRequest("/go/zone/kv").requestUrl!!.queryParameter("key"))

        ActivityRouteManager.getInstance().jump(page, "valpage://main_zone?zone=tft")
        // newIntent hands the routed intent to the existing activity instead of building a new
        // one; the zone=tft link must make it ask for zone_config_tft.
        controller.newIntent(shadowOf(page).nextStartedActivity)
        assertEquals("zone_config_tft", server.takeRequest("/go/zone/kv").requestUrl!!.queryParameter("key"))
    }

    /** A tab page of the open zone page, shown again for the next zone's same tab, loads that zone's content. */
    @Test
    fun secondZoneLinkShowsTheSameTabForThatZone() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news","normalTitle":"News","highLightTitle":"NEWS"}]}"""))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityRouteManager.getInstance().jump(from, "valpage://main_zone?zone=lol")
        val controller = Robolectric.buildActivity(SpecialZoneHomeActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        assertEquals("lol", server.takeRequest("/go/information/tabs").requestUrl!!.queryParameter("zone"))

        ActivityRouteManager.getInstance().jump(controller.get(), "valpage://main_zone?zone=tft")
        // After the second link, the same tab page must ask again, this time with zone=tft.
        controller.newIntent(shadowOf(controller.get()).nextStartedActivity)
        assertEquals("tft", server.takeRequest("/go/information/tabs").requestUrl!!.queryParameter("zone"))
    }

    /** A link naming another tab of the open zone page switches the page to that tab. */
    @Test
    fun linkWithDefaultTabSwitchesTheOpenPageToThatTab() {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News",""" +
            """"highLightTitle":"NEWS"},{"key":"heroes","schemeurl":"valpage://heroes_tab","normalTitle":"Heroes","highLightTitle":"HEROES"}]}"""))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityRouteManager.getInstance().jump(from, "valpage://main_zone?zone=lol")
        val controller = Robolectric.buildActivity(SpecialZoneHomeActivity::class.java, shadowOf(from).nextStartedActivity).setup()
        val tabs = controller.get().findViewById<RecyclerView>(R.id.tab_title_list)
        Screens.awaitText(tabs, "NEWS")

        ActivityRouteManager.getInstance().jump(controller.get(), "valpage://main_zone?zone=lol&default_tab=heroes")
        // The same zone lol with default_tab=heroes must switch the open page's selected tab
        // without creating a new activity.
        controller.newIntent(shadowOf(controller.get()).nextStartedActivity)
        Screens.awaitText(tabs, "HEROES")
        assertEquals(listOf("News", "HEROES"), Screens.texts(tabs).filter { it.isNotEmpty() })
    }

    /**
     * Shared setup: serves a one-tab news config, opens zone lol through the router, and returns
     * the controller so tests can send a configuration change or a new intent to the same page.
     */
    private fun openLolZoneWithOneTab(): ActivityController<SpecialZoneHomeActivity> {
        server.answerByPath(mapOf("/go/zone/kv" to """{"tabs":[{"key":"news","schemeurl":"valpage://news_tab","normalTitle":"News","highLightTitle":"NEWS"}]}"""))
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityRouteManager.getInstance().jump(from, "valpage://main_zone?zone=lol")
        return Robolectric.buildActivity(SpecialZoneHomeActivity::class.java, shadowOf(from).nextStartedActivity).setup()
    }
}
