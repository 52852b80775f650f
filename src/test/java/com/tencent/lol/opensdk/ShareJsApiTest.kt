/*
 * Covers two sheets of the web share API, both on a Robolectric activity with a WebView. The first
 * is the menu built from the channels a call asks for. The second is the two-image sheet. Each
 * test finds the dialog through ShadowDialog.getLatestDialog, taps a view in it, and checks what
 * the page is told or how the sheet changed.
 */
package com.tencent.lol.opensdk

import android.app.Activity
import android.graphics.Bitmap
import android.util.Base64
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.container.app.Screens
import com.tencent.lol.opensdk.extension.api.cache.ShareJsApi
import com.tencent.oneshare.R
import com.tencent.smtt.sdk.WebView
import com.tencent.web_extension.bridge.JsCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A web page's share menu call shows the share sheet with the channels it asked for; the tapped one goes back to the page. */
@RunWith(RobolectricTestRunner::class)
class ShareJsApiTest {
    @Test
    fun shareMenuShowsAskedChannelsAndAnswersTheTappedOne() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val answers = mutableListOf<JSONObject>()
        val callback = object : JsCallback {
            override fun onResult(result: JSONObject) {}
            override fun onSuccess(data: JSONObject) { answers.add(data) }
            override fun onFail() {}
        }
        val api = ShareJsApi(page, WebView(page))

        // Asking for two channels yields two entries in the channel row. Tapping child 1 answers
        // postlist_circle, so the entries keep the order the call gave.
        assertTrue(api.invoke("showShareMenu", JSONObject("{\"type\":\"shareLink\",\"channel\":[\"qq_appmessage\",\"postlist_circle\"]}"), callback))
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        val channels = sheet.findViewById<LinearLayout>(R.id.ll_share_channels)
        assertEquals(2, channels.childCount)

        // The tap answers the page exactly once, through onSuccess, with the channel name as data
        // and code 0; it also dismisses the sheet.
        channels.getChildAt(1).performClick()
        assertEquals("postlist_circle", answers.single().getString("data"))
        assertEquals(0, answers.single().getInt("code"))
        assertFalse(sheet.isShowing)
    }

    @Test
    fun doubleImageSheetShowsTheTappedImagesTabApart() {
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        // An 8 by 8 bitmap is compressed to PNG and wrapped as a base64 data URL, so both images
        // decode without any network.
        val out = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val png = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        val callback = object : JsCallback {
            override fun onResult(result: JSONObject) {}
            override fun onSuccess(data: JSONObject) {}
            override fun onFail() {}
        }
        // Both entries carry the same image, so only their titles, Match and Mine, tell the two
        // tabs apart.
        ShareJsApi(page, WebView(page)).invoke("shareDoubleImage", JSONObject("""{"images":[{"image":"$png","title":"Match"},{"image":"$png","title":"Mine"}]}"""), callback)
        // The sheet appears later than the call returns, so the test waits until a dialog holding
        // the second tab exists.
        Screens.await { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.ll_share_2) != null }
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<View>(R.id.ll_share_2).performClick()
        // After the tap, the two tab labels have different text colours; only the difference is
        // checked, not which colour each label has.
        assertNotEquals(sheet.findViewById<TextView>(R.id.tv_share_1).currentTextColor, sheet.findViewById<TextView>(R.id.tv_share_2).currentTextColor)
    }
}
