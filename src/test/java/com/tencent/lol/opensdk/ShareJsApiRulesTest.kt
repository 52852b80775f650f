package com.tencent.lol.opensdk

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.lol.opensdk.extension.api.cache.ShareJsApi
import com.tencent.oneshare.R
import com.tencent.smtt.sdk.WebView
import com.tencent.web_extension.bridge.JsCallback
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Branches of the web share API: what each call needs, what a menu offers, where a timeline link goes. */
@RunWith(RobolectricTestRunner::class)
class ShareJsApiRulesTest {
    private val answers = mutableListOf<String>()
    private val callback = object : JsCallback {
        override fun onResult(result: JSONObject) {}
        override fun onSuccess(data: JSONObject) { answers.add("ok " + data.optString("data")) }
        override fun onFail() { answers.add("fail") }
    }

    /** A link needs url and title, a mini program only goes to WeChat, a link menu offers no download. */
    @Test
    fun callsMissingWhatTheyNeedFail() {
        val api = ShareJsApi(page(), null)
        api.invoke("shareLink", JSONObject("""{"url":"https://s.example/1","channel":"wx_timeline"}"""), callback)
        api.invoke("shareMiniApp", JSONObject("""{"title":"t","url":"https://s.example/1","channel":"qq_appmessage"}"""), callback)
        api.invoke("showShareMenu", JSONObject("""{"type":"shareLink","channel":["download"]}"""), callback)
        assertEquals(listOf("fail", "fail", "fail"), answers)
    }

    /** A favored page's link menu (no type given) shows the "favored" entry, answered to the page as "favor". */
    @Test
    fun linkMenuOffersFavoredStateAsFavor() {
        val api = ShareJsApi(page(), null).apply { setFavorEnabled(true); setFavored(true) }
        api.invoke("showShareMenu", JSONObject("""{"channel":["favor","qq_qzone"]}"""), callback)
        val sheet = ShadowDialog.getLatestDialog()
        assertEquals(1, sheet.findViewById<LinearLayout>(R.id.ll_share_channels).childCount)
        val favor = sheet.findViewById<LinearLayout>(R.id.ll_share_operations).getChildAt(0)
        assertEquals("已收藏", favor.findViewById<TextView>(R.id.share_app_name).text.toString())
        favor.performClick()
        assertEquals(listOf("ok favor"), answers)
    }

    /** A link shared to the timeline opens the post editor with the page's intent as the in-app link. */
    @Test
    fun timelineLinkCarriesTheIntent() {
        val activity = page()
        ShareJsApi(activity, null).invoke("shareLink", JSONObject("""{"title":"Patch","url":"https://s.example/2",
            "intent":"valpage://news?id=2","channel":"postlist_circle"}"""), callback)
        val uri = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("valpage://news?id=2", uri.getQueryParameter("link_uri_qt"))
        assertEquals("https://s.example/2", uri.getQueryParameter("link_uri_h5"))
        assertEquals(listOf("ok "), answers)
    }

    private fun page(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
}
