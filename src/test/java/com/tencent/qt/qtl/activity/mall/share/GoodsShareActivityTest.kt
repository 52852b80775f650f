package com.tencent.qt.qtl.activity.mall.share

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
import com.tencent.mlol.mall.R
import com.tencent.share.ui.WGXShareDialog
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
import org.robolectric.shadows.ShadowDialog

/** valpage://goods_share asks for the goods given and shows their cards; the share button opens the channel panel. */
@RunWith(RobolectricTestRunner::class)
class GoodsShareActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun goodsCardOpensSharePanel() {
        server.answerByPath(mapOf("/go/battle_info/get_share_goods_info" to """{"result":0,"data":{"nickname":"Ahri main",
            "list":[{"goods_id":"101","big_title":"Star Guardian","sub_title":"Ahri","share_title":"My new skin"}]}}"""))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://goods_share?skin_id=5&goods_ids=101&title=Skin&from=mall"))
        val page = Robolectric.buildActivity(GoodsShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val request = JSONObject(server.takeRequest("/go/battle_info/get_share_goods_info").body.readUtf8())
        assertEquals("101", request.getJSONArray("goods_ids").getString(0))
        awaitText(page.window.decorView, "Star Guardian Ahri")
        assertTrue(texts(page.window.decorView).containsAll(listOf("Skin", "Star Guardian Ahri", "Ahri main")))

        page.findViewById<View>(R.id.share_button).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is WGXShareDialog && ShadowDialog.getLatestDialog().isShowing)
    }
}
