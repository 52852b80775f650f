package com.tencent.sns.mval

import android.net.Uri
import com.mimero.plaster.util.ViewIdUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.mlol.dynamiclayout.loader.LayoutLoader
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The signed-in user's mine page with its card tab (a dynamic layout that the page's card binder binds): a tap on
 * the user's certification opens the VIP cert dialog.
 */
@RunWith(RobolectricTestRunner::class)
class MineCardTest {
    @get:Rule
    val server = BackendRule()

    @After
    fun tearDown() {
        AppContext.setSession("", null, 0, 0, 0)
    }

    @Test
    fun certTapOpensTheCertDialog() {
        val uuid = "vip11"
        server.enqueue("""{"code":0,"data":{"layouts":[{"layout":"card_$uuid","version":1,
            "downloadUrl":"${AppConfig2.baseUrl}/layouts/card_$uuid.xml"}]}}""")
        server.enqueue("""<FrameBox layout_width="match_parent"><Text id="val_card_cert_dialog" text="cert"/></FrameBox>""")
        LayoutLoader.checkUpdate()
        server.takeRequest("/layouts/card_$uuid.xml")
        Screens.await { LayoutLoader.readLayout("card_$uuid") != null }

        server.enqueue("""{"result":0,"data":{"has_role":0,"tab":{"tabs":[
            {"title":"Card","key":"card","uri":"valpage://dynamic_page?layout=card_$uuid"}]}}}""")
        repeat(2) { server.enqueue("""{"result":0,"data":[{"communityInfo":{"uuid":"$uuid","name":"Viper",
            "cert_img":"https://pic.example/cert.png"}}]}""") }
        AppContext.setSession(uuid, null, 0, 2, 0)
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://valorant_mine?game_zone=val").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val page = activity.contentFragment as ValMineFragment
        Screens.awaitText(page.requireView(), "Viper")
        Screens.await {
            Screens.layOut(activity.window.decorView)
            ViewIdUtils.findViewById(page.view, "val_card_cert_dialog") != null
        }
        ViewIdUtils.findViewById(page.view, "val_card_cert_dialog").performClick()
        assertTrue(ShadowDialog.getLatestDialog() is ValVipDialog)
    }
}
