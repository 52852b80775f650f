package com.tencent.qt.qtl.activity.mall.share

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.util.Base64
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
import com.tencent.mlol.mall.R
import com.tencent.qt.qtl.activity.verification.VerificationCodeInputActivity
import com.tencent.qt.qtl.activity.verification.buss.VerificationManager
import com.tencent.qt.qtl.activity.verification.passCodePage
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
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** valpage://goods_share asks for the goods given and shows their cards; the share button opens the channel panel. */
@RunWith(RobolectricTestRunner::class)
class GoodsShareActivityTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun goodsCardOpensSharePanel() {
        // One goods entry; its big_title and sub_title show joined by a space as "Star Guardian
        // Ahri".
        server.answerByPath(mapOf("/go/battle_info/get_share_goods_info" to """{"result":0,"data":{"nickname":"Ahri main",
            "list":[{"goods_id":"101","big_title":"Star Guardian","sub_title":"Ahri","share_title":"My new skin"}]}}"""))
        val app = RuntimeEnvironment.getApplication()
        // jump returns true when the uri resolved to a route; the started intent is then taken
        // from the shadow application.
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://goods_share?skin_id=5&goods_ids=101&title=Skin&from=mall"))
        val page = Robolectric.buildActivity(GoodsShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        val request = JSONObject(server.takeRequest("/go/battle_info/get_share_goods_info").body.readUtf8())
        // The goods_ids query value "101" goes out as a JSON array of strings.
        assertEquals("101", request.getJSONArray("goods_ids").getString(0))
        awaitText(page.window.decorView, "Star Guardian Ahri")
        // The route's title parameter ("Skin") and the answer's nickname both show on the page.
        assertTrue(texts(page.window.decorView).containsAll(listOf("Skin", "Star Guardian Ahri", "Ahri main")))
        assertEquals(Color.WHITE, page.findViewById<TextView>(R.id.goods_name).currentTextColor) // on the dark card

        page.findViewById<View>(R.id.share_button).performClick()
        // Both must hold: the latest dialog is a WGXShareDialog, and it is showing.
        assertTrue(ShadowDialog.getLatestDialog() is WGXShareDialog && ShadowDialog.getLatestDialog().isShowing)
    }

    /**
     * Publishing to the community first checks the phone on the code page; once the code passes, that page closes and
     * the publish goes on (here to the card picture, which can't load on this machine).
     */
    @Test
    fun publishGoesOnAfterThePhoneCheck() {
        VerificationManager.getInstance().boundPhoneNum = null // no number bound (an earlier test in this JVM may have bound one)
        // The goods answer has no pic_url; check_code answers success in both its outer and inner
        // result.
        server.answerByPath(mapOf("/go/battle_info/get_share_goods_info" to """{"result":0,"data":{"nickname":"Ahri main",
            "list":[{"goods_id":"101","big_title":"Star Guardian","sub_title":"Ahri"}]}}""",
            "/go/mlol_sms_policy/check_code" to """{"result":0,"data":{"result":0}}"""))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://goods_share?skin_id=5&goods_ids=101&title=Skin&from=mall"))
        val page = Robolectric.buildActivity(GoodsShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        awaitText(page.window.decorView, "Star Guardian Ahri")

        // The publish button starts the code page for a result; the test builds that page from the
        // recorded intent.
        page.findViewById<View>(R.id.share_to_publish).performClick()
        val check = Robolectric.buildActivity(VerificationCodeInputActivity::class.java,
            shadowOf(page).nextStartedActivityForResult.intent).setup().get()
        // After the code passes, publishing goes on, and with no picture loaded it ends in the
        // picture-load failure toast.
        passCodePage(check, "13800001111")
        assertEquals("图片加载失败，暂无内容可分享", ShadowToast.getTextOfLatestToast())
    }

    /** A failed answer shows the error with a retry; the retry asks again and shows the cards. */
    @Test
    fun failedLoadRetries() {
        // A non-zero result with a msg makes the page show its load-failure text with a retry
        // button.
        server.answerByPath(mapOf("/go/battle_info/get_share_goods_info" to """{"result":-1,"msg":"busy"}"""))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://goods_share?goods_ids=101&title=Skin&from=mall"))
        val page = Robolectric.buildActivity(GoodsShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        awaitText(page.window.decorView, "内容加载失败")
        // The answer is swapped before the retry, so the retry's request gets the success answer.
        server.answerByPath(mapOf("/go/battle_info/get_share_goods_info" to """{"result":0,"data":{"list":[{"goods_id":"101","big_title":"Star Guardian","sub_title":"Ahri"}]}}"""))
        page.findViewById<View>(R.id.empty_btn).performClick()
        awaitText(page.window.decorView, "Star Guardian Ahri")
        // After a successful retry the empty layout is hidden.
        assertEquals(View.GONE, page.findViewById<View>(R.id.empty_layout).visibility)
    }

    /** On the video tab the card's full-screen button hides the bars; back brings them again. */
    @Test
    fun videoCardFullScreenAndBack() {
        server.answerByPath(mapOf("/go/battle_info/get_share_goods_info" to """{"result":0,"data":{"list":[{"goods_id":"101","big_title":"Star Guardian","sub_title":"Ahri"}]}}"""))
        val app = RuntimeEnvironment.getApplication()
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://goods_share?goods_ids=101&title=Skin&from=mall"))
        val page = Robolectric.buildActivity(GoodsShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        awaitText(page.window.decorView, "Star Guardian Ahri")
        // Switches to the video tab before asking for full screen.
        page.findViewById<View>(R.id.share_video_layout).performClick()
        page.findViewById<View>(R.id.card_full_screen).performClick()
        // Idling the main looper runs the posted work, so the visibility checks see the
        // full-screen state.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.full_screen_share_btn_layout).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.bottom_content_layout).visibility)
        // onKeyDown returns true for back, meaning the key is consumed: it leaves full screen and
        // does not finish the page.
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.bottom_content_layout).visibility)
        assertTrue(!page.isFinishing)
    }

    /** With the card picture loaded, "save" writes the card with its QR code to the album. */
    @Test
    fun saveWritesCardToAlbum() {
        // An 8×8 PNG is encoded as a data URI below, so the card picture loads without a network.
        val out = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        val pic = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        server.answerByPath(mapOf("/go/battle_info/get_share_goods_info" to """{"result":0,"data":{"list":[{"goods_id":"101",
            "big_title":"Star Guardian","sub_title":"Ahri","pic_url":"$pic","share_qr_code_url":"https://qr.example/101"}]}}"""))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        assertTrue(ActivityRouteManager.getInstance().jump(app, "valpage://goods_share?goods_ids=101&title=Skin&from=mall"))
        val page = Robolectric.buildActivity(GoodsShareActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        awaitText(page.window.decorView, "Star Guardian Ahri")
        // Waits for the adapter's load flag for page 0 before saving.
        Screens.await { (page.findViewById<ViewPager>(R.id.view_pager).adapter as GoodsShareAdapter).isImageLoadSuccess(0) }
        page.findViewById<View>(R.id.save_to_local).performClick()
        // The save result arrives as a toast, which is awaited rather than read at once.
        Screens.await { ShadowToast.getTextOfLatestToast() == "已保存到手机相册，快去分享吧~" }
    }
}
