/*
 * Taps download on a store-download card and checks the request sent to get_direct_investment and
 * the activity started from its answer. Each test enqueues exactly one answer. With a deep link in
 * the answer, the started intent carries the link as the container's uri parameter. With an empty
 * link, a market-scheme activity is registered first so the market intent can resolve.
 */
package com.tencent.mlol.download

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.mlol.download.extend.GameReserveView
import com.tencent.mlol.download.extend.R
import com.tencent.predeterminemoudles.bean.GameReserveInfo
import com.tencent.predeterminemoudles.bean.ReserveStateInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A store-download card asks the backend for the maker's deep link of the game and opens the link it gets; without one it opens the game's market page. */
@RunWith(RobolectricTestRunner::class)
class ManufacturerDeepLinkTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun storeDownloadOpensTheManufacturerDeepLink() {
        server.enqueue("""{"result":0,"data":{"deepLink":"valpage://club_page?id=7","expire":0}}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        tapDownloadOfAStoreCard(activity)

        // Spaces are stripped so the check holds however the body's JSON is spaced.
        val body = server.takeRequest("/go/game_act/get_direct_investment").body.readUtf8().replace(" ", "")
        assertTrue(body, body.contains("\"pkg_name\":\"com.example.arena\""))
        // The link is opened only after the answer comes back, so the test waits until a start is
        // queued. Peeking does not consume it, and the next line does.
        Screens.await { shadowOf(activity).peekNextStartedActivity() != null }
        // The club page is a registered page: it opens in the page container.
        assertEquals("valpage://club_page?id=7", shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("uri"))
    }

    @Test
    fun withoutADeepLinkTheStoreDownloadOpensTheMarketPageOfTheGame() {
        server.enqueue("""{"result":0,"data":{"deepLink":"","expire":0}}""")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val store = ComponentName("com.example.store", "com.example.store.Details")
        // Registers a store activity that handles market: URIs, so the market intent has somewhere
        // to go.
        shadowOf(activity.packageManager).addActivityIfNotPresent(store)
        shadowOf(activity.packageManager).addIntentFilterForActivity(store, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("market") })
        tapDownloadOfAStoreCard(activity)
        server.takeRequest("/go/game_act/get_direct_investment")
        Screens.await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("market://details?id=com.example.arena", shadowOf(activity).nextStartedActivity.dataString)
    }

    private fun tapDownloadOfAStoreCard(activity: Activity) {
        // The twentieth argument is 1 here, where the cards of the other tests pass 0, and no
        // download URL is set. The package name is what the request sends as pkg_name and what the
        // market link names.
        val state = ReserveStateInfo(null, "Out now", "Download", null, true, null, false, null, null,
            "com.example.arena", null, null, null, null, null, 0, null, null, null, 1, null, null)
        val card = GameReserveView(activity)
        activity.setContentView(card)
        card.setData(GameReserveInfo("g9", "Arena", null, 1, mapOf("1" to state)))
        card.findViewById<View>(R.id.download).performClick()
    }
}
