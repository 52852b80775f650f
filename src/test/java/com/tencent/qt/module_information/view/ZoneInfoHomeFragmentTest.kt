/*
 * Opens the zone news route in the app's page container for one game and checks what the shown
 * fragment renders, against backend answers that BackendRule gives per path. Each test registers
 * its answers before openZone, then reads the posted request or waits for text to appear, because
 * the tabs show only after the answer arrives. The three cases are a readable tab list, a body
 * that is no JSON, and a dropped request while the device reports no network.
 */
package com.tencent.qt.module_information.view

import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The zone news route posts its key for the zone's channel config and shows the tabs it answers with (an unreadable answer: the mobile game's hot tab). */
@RunWith(RobolectricTestRunner::class)
class ZoneInfoHomeFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun zoneNewsRouteShowsTheTabsOfItsChannelConfig() {
        server.answerByPath(mapOf("/go/zone/v2/game_channel" to "{\"result\":0,\"tabs\":[{\"title\":\"Patch notes\",\"uri\":\"valpage://zone_tab_patch\"},"
                + "{\"title\":\"Esports\",\"uri\":\"valpage://zone_tab_esports\"}]}"))
        val activity = openZone("val")

        assertEquals("val", JSONObject(server.takeRequest("/go/zone/v2/game_channel").body.readUtf8()).getString("game"))
        val view = activity.contentFragment!!.requireView()
        // Waits until the answer is rendered; reading the texts right after opening could miss the
        // tabs.
        Screens.awaitText(view, "Esports")
        assertTrue(Screens.texts(view).containsAll(listOf("Patch notes", "Esports")))
    }

    @Test
    fun unreadableConfigFallsBackToTheMobileGamesHotTab() {
        server.answerByPath(mapOf("/go/zone/v2/game_channel" to "unreadable"))
        val view = openZone("lgame").contentFragment!!.requireView()
        Screens.awaitText(view, "热门")
        assertTrue(Screens.texts(view).contains("热门"))
    }

    @Test
    fun configFailedOfflineSaysTheNetworkIsGone() {
        server.answerByPath(emptyMap(), dropping = "/go/zone/v2/game_channel")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val view = openZone("val").contentFragment!!.requireView()
        Screens.awaitText(view, app.getString(com.tencent.qt.qtl.R.string.network_invalid_msg))
        assertEquals(View.VISIBLE, view.findViewById<View>(com.tencent.qt.qtl.R.id.page_state_view).visibility)
    }

    /**
     * appendQueryParameter percent-encodes the JSON key, so for "val" the page gets {"game":"val"}
     * back as one parameter value.
     */
    private fun openZone(game: String) = Screens.openInContainer(Uri.parse("valpage://news_zone_tab?configKey=news_lol_zone")
        .buildUpon().appendQueryParameter("key", "{\"game\":\"$game\"}").build().toString())
}
