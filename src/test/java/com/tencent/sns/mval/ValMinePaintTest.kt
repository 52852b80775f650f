package com.tencent.sns.mval

import android.net.Uri
import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.qtl.sns.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * Another user's mine page carries the visitor's actions and the paint panel: a visitor with no main game role
 * has no spray paint to greet with, and the panel tells so.
 */
@RunWith(RobolectricTestRunner::class)
class ValMinePaintTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun paintGreetingWithoutRoleTellsNoPaint() {
        server.answerByPath(mapOf(
            "/go/mine/card/val_card" to """{"result":0,"data":{"has_role":1,"scene":"s12","role_info":{"is_ban":0},"tab":{"tabs":[]}}}""",
            "/go/user_profile/query/user" to """{"result":0,"data":[{"communityInfo":{"uuid":"paint12","name":"Raze"}}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://valorant_mine?uuid=paint12&game_zone=val").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = activity.contentFragment as ValMineFragment
        Screens.awaitText(page.requireView(), "Raze")
        ShadowLooper.idleMainLooper()

        page.requireView().findViewById<View>(R.id.sns8_action_paint).performClick()
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().window!!.decorView).contains("暂无可用喷漆"))
    }
}
