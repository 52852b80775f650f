/*
 * Each test opens a bare host activity, drives the share route through ActivityRouteManager.jump
 * and then inspects the latest dialog that ShadowDialog records. The route's query parameters
 * shape the panel: landscape places it, supportChannels limits its channels, and shareData,
 * shareKey and request_id are passed on to what a channel opens. The picker test sets the session
 * and the main role at its start and resets both at its end.
 */
package com.tencent.video.player

import android.app.Activity
import android.net.Uri
import android.view.View
import com.blankj.utilcode.util.Utils
import com.tencent.base.route.activity.ActivityRouteManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.chat.ChatSessionManager
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.entity.Conversation
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qt.qtl.game_role.RoleInfo
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.util.Date

/** valaction://shareVideo (the route LolRouteModule adds) opens the share panel over the current page; a friend picked in it gets the share message. */
@RunWith(RobolectricTestRunner::class)
class VideoActionHandlerTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun shareVideoOpensTheSharePanel() {
        // Utils.init hands the utility library the application before any route code uses it.
        Utils.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val uri = Uri.parse("valaction://shareVideo").buildUpon()
            .appendQueryParameter("shareUrl", "https://video.example/v/1")
            .appendQueryParameter("shareTitle", "Match highlights").build().toString()

        // jump returns true when a registered handler takes the share route, and false for an
        // action no handler knows, as the last line checks.
        assertTrue(ActivityRouteManager.getInstance().jump(activity, uri))
        // Running the main looper lets any posted work finish before the latest dialog is read.
        ShadowLooper.idleMainLooper()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(ActivityRouteManager.getInstance().jump(activity, "valaction://unknownVideoAction"))
    }

    /** In landscape the panel is 360dp wide at the screen's end (it slides in from there), not a strip across the top. */
    @Test
    fun landscapeSharePanelStandsAtTheScreensEnd() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivityRouteManager.getInstance().jump(activity, "valaction://shareVideo?shareUrl=https%3A%2F%2Fvideo.example%2Fv%2F4&landscape=1")
        val decor = ShadowDialog.getLatestDialog().window!!.decorView
        // The dialog's window is measured and laid out by hand at 1920 by 1080 px, so the panel
        // has real edges without a screen.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1920, 1080)

        // The panel is taken as the title view's grandparent.
        val panel = decor.findViewById<View>(com.tencent.oneshare.R.id.tv_title).parent.parent as View
        assertEquals(1920, panel.right)
        // Width in px is 360 times the density, truncated; at a density of 2 that is 720.
        assertEquals((360 * activity.resources.displayMetrics.density).toInt(), panel.width)
    }

    @Test
    fun shareVideoToAFriendSendsTheShareMessage() {
        // The conversation's time is set far past the present, so it is the newest one saved; the
        // share row tapped below is row 0 and must belong to vs1.
        ChatSessionManager.getInstance().conversationManager.saveConversation(Conversation().apply {
            session_id = "vs1"; session_name = "vs1"; owner_uuid = "vu1"; time = Date(Long.MAX_VALUE / 2 + System.nanoTime() / 1000)
        })
        server.answerByPath(mapOf())
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val uri = Uri.parse("valaction://shareVideo").buildUpon().appendQueryParameter("shareUrl", "https://video.example/v/2")
            .appendQueryParameter("supportChannels", "valapp_friend").appendQueryParameter("shareData", """{"title":"Clip 2"}""").build()
        ActivityRouteManager.getInstance().jump(activity, uri.toString())
        val dialog = ShadowDialog.getLatestDialog()
        val recycler = dialog.findViewById<RecyclerView>(com.tencent.chat.R.id.chant_recent_recycler_view)
        Screens.await { (recycler.adapter?.itemCount ?: 0) > 0 }
        Screens.layOut(dialog.window!!.decorView)
        // Tapping the share button of the first recent row sends the share message to that
        // conversation.
        recycler.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(com.tencent.chat.R.id.chat_recent_share).performClick()

        // The body sent to the chat send path must name the conversation and carry the title from
        // shareData.
        val sent = JSONObject(server.takeRequest("/go/chat/message/send").body.readUtf8())
        assertEquals("vs1", sent.getString("session_id"))
        assertTrue(sent.toString().contains("Clip 2"))
        Screens.await { !dialog.isShowing }
        assertFalse(dialog.isShowing)
    }

    /** The in-app friend channel opens the friend picker page with the sender's role (scene, and uuid: the signed-in user's), the share key, the card and the request id. */
    @Test
    fun shareVideoToValFriendOpensTheFriendPicker() {
        Utils.init(RuntimeEnvironment.getApplication())
        AppContext.setSession("u9", null, 0, 2, 0)
        // The role is stored for the current game zone; its scene is what the picker link must
        // carry.
        MainRoleManager.getInstance().putRoleInfo(AppConfig2.getCurrentGameZone(), RoleInfo("Sage", 1, 0).apply { scene = "sc9" })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val uri = Uri.parse("valaction://shareVideo").buildUpon().appendQueryParameter("shareUrl", "https://video.example/v/3")
            .appendQueryParameter("supportChannels", "valapp_friend").appendQueryParameter("shareData", """{"title":"Clip 3"}""")
            .appendQueryParameter("shareKey", "topic").appendQueryParameter("request_id", "rq3").build()
        ActivityRouteManager.getInstance().jump(activity, uri.toString())
        // The friend channel is found by its label text, not by its position in the row.
        val channels = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(com.tencent.oneshare.R.id.ll_share_channels)
        (0 until channels.childCount).map { channels.getChildAt(it) }
            .first { it.findViewById<TextView>(com.tencent.oneshare.R.id.share_app_name).text == "好友" }.performClick()

        // The started activity's data holds the page link in its uri parameter, and the checks
        // below read that inner link's parameters.
        val page = Uri.parse(shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("uri"))
        assertEquals("ValShareFriendPage", page.getQueryParameter("bundle"))
        assertEquals("sc9", page.getQueryParameter("scene"))
        assertEquals("u9", page.getQueryParameter("uuid"))
        assertEquals("topic", page.getQueryParameter("share_key"))
        assertEquals("""{"title":"Clip 3"}""", page.getQueryParameter("share_data"))
        assertEquals("rq3", page.getQueryParameter("request_id"))
        // Clearing the role and the session undoes what the start of this test set.
        MainRoleManager.getInstance().clear()
        AppContext.setSession("", null, 0, 0, 0)
    }
}
