/*
 * Checks that the discovery tab route builds its tabs from JSON kept in the cache rather than from
 * the backend. The test seeds the cache, opens the route in the container and reads the texts of
 * the page's view.
 */
package com.tencent.qt.module_information.view

import com.tencent.container.app.Screens
import com.tencent.kit.cache.store.CacheManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The discovery tab route shows the tabs kept under its data key, those whose pages route. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTabFragmentTest {

    @Test
    fun discoveryRouteShowsTheRoutableKeptTabs() {
        // The cache key ends in the route's data_key, so data_key=heroes reads this entry. The
        // second tab points at a route the assertions below expect to be left out.
        CacheManager.getInstance().put("discovery_tab_data_heroes", "{\"data\":[{\"name\":\"Hero news\"," +
                "\"url\":\"valpage://news\"},{\"name\":\"Nowhere\",\"url\":\"valpage://discovery_nowhere\"}]}")
        val activity = Screens.openInContainer("valpage://feeds_tab?tabBarType=discovery&data_key=heroes")

        assertTrue(activity.contentFragment is DiscoveryTabFragment)
        val view = activity.contentFragment!!.requireView()
        Screens.awaitText(view, "Hero news")
        assertTrue(Screens.texts(view).contains("Hero news"))
        assertFalse(Screens.texts(view).contains("Nowhere"))
    }
}
