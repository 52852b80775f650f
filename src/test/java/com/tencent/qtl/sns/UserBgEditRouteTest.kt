package com.tencent.qtl.sns

import android.net.Uri
import com.tencent.base.route.activity.ActivityRouteManager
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

/** The background editor (valpage://user_bg_edit, registered by LolRouteModule at the start) lists the tabs and backgrounds of the backend. */
@RunWith(RobolectricTestRunner::class)
class UserBgEditRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun editorShowsTheBackgroundsOfTheTab() {
        server.enqueue("""{"result":0,"data":{"tabs":[{"title":"Themes","tab_key":"theme","is_default":1}],""" +
            """"list":[{"title":"Night city","img":"","using":1,"is_using_theme":1,"is_own":1,"id":"b1"}],"baton":""}}""")
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://user_bg_edit?tabKey=theme").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val request = server.takeRequest("/go/user_profile/get_background_list_v2")
        assertEquals("theme", JSONObject(request.body.readUtf8()).getString("tab_key"))

        val page = activity.contentFragment as UserBgEditFragment
        Screens.awaitText(page.requireView(), "Night city")
        assertTrue(Screens.texts(page.requireView()).containsAll(listOf("Themes", "Night city")))
    }
}
