package com.tencent.mval

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.tencent.base.route.activity.ActivityRouteManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.zone.main.R
import org.json.JSONObject
import org.junit.Rule
import org.robolectric.shadows.ShadowDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * valpage://received_gift opens the received-gift popup with one page and one dot per gift; an expired gift is not
 * taken, a closed gift leaves the pages, a refused one is sent back after the confirmation.
 */
@RunWith(RobolectricTestRunner::class)
class ReceivedGiftRouteTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun receivedGiftsShowAsPages() {
        val app = RuntimeEnvironment.getApplication()
        val gifts = """[{"gift_id":"g1","gift_name":"Spray","quality":1,"server_ts":0,"expire_ts":0,"is_package":0},
            {"gift_id":"g2","gift_name":"Card","quality":2,"server_ts":0,"expire_ts":0,"is_package":0}]"""
        // appendQueryParameter encodes the JSON, so its quotes and brackets survive inside the
        // link.
        val uri = Uri.parse("valpage://received_gift").buildUpon().appendQueryParameter("dataList", gifts).build()

        assertTrue(ActivityRouteManager.getInstance().jump(app, uri.toString()))
        val started = shadowOf(app).nextStartedActivity
        // Resolving the started intent shows the route chose the popup activity.
        assertEquals(ValReceivedGiftActivity::class.java.name,
            app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        val popup = Robolectric.buildActivity(ValReceivedGiftActivity::class.java, started).setup().get()
        // A floating window means the popup is shown as a dialog-like window rather than a full
        // screen.
        assertTrue(popup.window.isFloating)

        assertEquals(2, popup.findViewById<ViewPager2>(R.id.view_pager).adapter!!.itemCount)
        val dots = popup.findViewById<LinearLayout>(R.id.pager_indicator)
        assertEquals(View.VISIBLE, dots.visibility)
        assertEquals(2, dots.childCount)
        // Each dot's current state drawable is read as a GradientDrawable, giving null if it is of
        // another type; the first dot is coloured differently from the second.
        fun colour(i: Int) = (dots.getChildAt(i).background.current as? GradientDrawable)?.color?.defaultColor
        assertNotEquals(colour(0), colour(1))
    }

    @Test
    fun expiredGiftIsNotTakenAndAClosedGiftLeavesThePages() {
        val app = RuntimeEnvironment.getApplication()
        // Gift old has server_ts equal to expire_ts, so no time is left; gift new has 900 - 100 =
        // 800 s left.
        val gifts = """[{"gift_id":"old","gift_name":"Spray","quality":1,"scene":"s","server_ts":900,"expire_ts":900,"is_package":0},
            {"gift_id":"new","gift_name":"Card","quality":2,"scene":"s","server_ts":100,"expire_ts":900,"is_package":0}]"""
        val uri = Uri.parse("valpage://received_gift").buildUpon().appendQueryParameter("dataList", gifts).build()
        assertTrue(ActivityRouteManager.getInstance().jump(app, uri.toString()))
        val popup = Robolectric.buildActivity(ValReceivedGiftActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val pager = popup.findViewById<ViewPager2>(R.id.view_pager)
        // A layout pass is forced first because ViewPager2's child 0 is its RecyclerView, and its
        // holders are bound only after layout.
        fun page(): View {
            Screens.layOut(popup.window.decorView)
            return (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)!!.itemView
        }

        // No reply is queued for this accept on the expired gift; the takeRequest further down
        // reads the refuse for new, which shows the accept sent nothing.
        page().findViewById<View>(R.id.accept).performClick()
        page().findViewById<View>(R.id.btn_close).performClick()
        assertEquals(1, pager.adapter!!.itemCount)
        // With one page left the dot row is hidden.
        assertEquals(View.GONE, popup.findViewById<View>(R.id.pager_indicator).visibility)

        server.enqueue("""{"result":0,"data":0}""")
        page().findViewById<View>(R.id.refuse).performClick()
        // Refusing first shows a confirmation dialog, and the take request goes out only after its
        // positive button is pressed.
        ShadowDialog.getLatestDialog().findViewById<View>(com.tencent.qt.qtl.R.id.action_positive).performClick()
        val take = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("refuse", take.getString("mode"))
        assertEquals("new", take.getString("gift_id"))
    }

    /** A priced gift's page keeps its close mark in reach. */
    @Test
    fun tappedCloseLeavesThePages() {
        // The first gift carries a price and the second does not; the test closes the priced one.
        val uri = Uri.parse("valpage://received_gift").buildUpon().appendQueryParameter("dataList", """[{"gift_id":"g1","gift_name":"Spray","quality":1,"price":"100"},{"gift_id":"g2","gift_name":"Card","quality":2}]""").build()
        assertTrue(ActivityRouteManager.getInstance().jump(RuntimeEnvironment.getApplication(), uri.toString()))
        val popup = Robolectric.buildActivity(ValReceivedGiftActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        val pager = popup.findViewById<ViewPager2>(R.id.view_pager)
        Screens.layOut(popup.window.decorView)
        // Adapter position 0 is the priced gift's page, and its close mark is taken from that
        // holder.
        val close = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_close)
        Screens.tap(close)
        // After the tap one page remains, so the close reached the page.
        assertEquals(1, pager.adapter!!.itemCount)
    }
}
