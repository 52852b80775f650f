/*
 * Tests the impression section of another user's profile header against a BackendRule that answers
 * by request path. The first test routes the header through the container page and checks that the
 * load asks for the given user. It then taps the section to open the popup and checks the send
 * request's user, gift id and count, and finally that the popup closes and a reload follows. The
 * second test runs on a small screen. It checks that the coin link in the popup stays fully
 * visible under ten gifts and that it opens the link from the answer.
 */
package com.tencent.qtl.sns

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.annotation.Config
import android.graphics.Rect
import android.view.ViewGroup

/**
 * Another user's profile header (valpage://user_head) lists the impressions the backend gives for
 * that user; a tap opens the impression gift popup, whose send button gives that user the gift.
 */
@RunWith(RobolectricTestRunner::class)
class ImpressionGiftTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun impressionGiftIsSent() {
        server.answerByPath(mapOf("/go/mine/expression/get_show" to """{"result":0,"data":{"fans_num":1,"attention_num":1,"asset":9,
                "show_list":[{"id":"heart","name":"Kind","num":3}],"list":[{"id":"heart","name":"Kind","price":2}]}}""",
            "/go/mine/expression/send" to """{"result":0,"data":0}"""))
        val app = RuntimeEnvironment.getApplication()
        // The header's own uri is passed as the container's uri query parameter; the Uri builder
        // encodes it, so its query survives inside the outer one.
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://user_head?userId=imp7").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        // visible() attaches the window, which the later layout and finger taps need.
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()

        assertEquals("imp7", JSONObject(server.takeRequest("/go/mine/expression/get_show").body.readUtf8()).getString("uuid"))
        val impressions = activity.findViewById<View>(R.id.ll_impression_container)
        // 3 is the num of the only show_list entry, so its appearance shows that the answer has
        // been bound to the list.
        Screens.awaitText(activity.window.decorView, "3")
        assertTrue(Screens.texts(activity.findViewById(R.id.ll_impression_list)).contains("3"))
        assertEquals(View.VISIBLE, impressions.visibility)

        Screens.layOut(activity.window.decorView)
        Screens.tap(impressions)
        // The popup is found through the application shadow's latest popup window, because its
        // views are not part of the activity's window.
        val popup = shadowOf(app).latestPopupWindow.contentView
        Screens.layOut(popup)
        assertTrue(Screens.texts(popup).contains("Kind"))
        popup.findViewById<RecyclerView>(R.id.impression_send_list).getChildAt(0).findViewById<View>(R.id.tv_send).performClick()

        val sent = JSONObject(server.takeRequest("/go/mine/expression/send").body.readUtf8())
        assertEquals("imp7", sent.getString("uuid"))
        assertEquals("heart", sent.getString("id"))
        assertEquals(1, sent.getInt("num"))
        // the gift is taken: the popup closes and the header asks for the user's impressions again
        Screens.await { !shadowOf(app).latestPopupWindow.isShowing }
        // The reload shows as a second get_show request, which is taken here.
        server.takeRequest("/go/mine/expression/get_show")
    }

    /** On a 360x640dp phone a long gift list scrolls inside the popup; the coin link under it stays on screen and opens its page. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun coinLinkStaysReachableUnderALongGiftList() {
        // Ten gifts with ids h1 to h10 make the list longer than the popup can show at once on
        // this screen.
        val gifts = (1..10).joinToString(",") { """{"id":"h$it","name":"Kind$it","price":2}""" }
        server.answerByPath(mapOf("/go/mine/expression/get_show" to """{"result":0,"data":{"fans_num":1,"attention_num":1,"asset":9,
                "mengbi_intent":"valpage://user_bg_edit","show_list":[{"id":"h1","name":"Kind","num":3}],"list":[$gifts]}}"""))
        val activity = Screens.openInContainer("valpage://user_head?userId=imp8")
        Screens.awaitText(activity.window.decorView, "3")
        Screens.tap(activity.findViewById(R.id.ll_impression_container))
        // Child 2 of the popup's root is taken as the coin link. Its visible rect must have the
        // link's full, nonzero height, so the link is neither clipped nor pushed off screen.
        val link = (shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ViewGroup).getChildAt(2)
        val shown = Rect()
        assertTrue(link.getGlobalVisibleRect(shown) && shown.height() == link.height && link.height > 0)
        Screens.tap(link)
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.toUri(0).contains("user_bg_edit"))
    }
}
