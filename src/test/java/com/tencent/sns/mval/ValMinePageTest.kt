package com.tencent.sns.mval

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The signed-in user's mine page (valpage://valorant_mine, registered by LolRouteModule at the start) asks
 * the backend for the user's card and shows the user the backend answers.
 */
@RunWith(RobolectricTestRunner::class)
class ValMinePageTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun minePageShowsTheUserOfTheBackend() {
        server.enqueue("""{"result":0,"data":{"has_role":1,"scene":"s42","tab":{"tabs":[]}}}""")
        repeat(2) { server.enqueue("""{"result":0,"data":[{"communityInfo":{"uuid":"u42","name":"Sage"}}]}""") }
        AppContext.setSession("u42", null, 0, 2, 0)
        try {
            val app = RuntimeEnvironment.getApplication()
            val container = Uri.parse("valpage://container").buildUpon()
                .appendQueryParameter("uri", "valpage://valorant_mine?game_zone=val").build().toString()
            assertTrue(ActivityRouteManager.getInstance().jump(app, container))
            val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

            val card = JSONObject(server.takeRequest("/go/mine/card/val_card").body.readUtf8())
            assertEquals("u42", card.getString("uuid"))
            assertEquals("val", card.getString("game_zone"))

            val page = activity.contentFragment as ValMineFragment
            Screens.awaitText(page.requireView(), "Sage")
            assertTrue(Screens.texts(page.requireView()).contains("Sage"))
        } finally {
            AppContext.setSession("", null, 0, 0, 0)
        }
    }
}
