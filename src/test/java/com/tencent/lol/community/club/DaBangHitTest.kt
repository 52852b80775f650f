/*
 * Drives the da-bang popup against a canned backend. The test builds a popup from a parsed
 * response, taps its hit button, and checks both the request sent and the count shown. It then
 * builds a second popup for a club that is already hit and checks that its button can't be tapped.
 */
package com.tencent.lol.community.club

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lol.community.club.data.entity.DaBangRsp
import com.tencent.lol.community.club.view.DaBangPopup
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

/** In the da-bang popup a fan with hits left hits the club's ranking and sees the hits the backend counts; one who has hit can't. */
@RunWith(RobolectricTestRunner::class)
class DaBangHitTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun hitShowsTheCountedHitsAndAHitClubIsDisabled() {
        // The answer is keyed by path, so other requests the popup makes don't take the hit_top
        // answer. Its hit_times of 4 differs from the starting 2, which lets the count assertion
        // tell the backend's number apart from the first one.
        server.answerByPath(mapOf("/go/club/hit_top" to """{"result":0,"data":{"club_id":"c5","hit_times":4,"club_score":91}}"""))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        popup(activity, 0).show()
        // The popup window is found through the application's shadow, as the latest popup shown,
        // not through the activity's views.
        val root = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        root.findViewById<View>(R.id.dabang_btn).performClick()
        assertTrue(server.takeRequest("/go/club/hit_top").body.readUtf8().contains("\"club_id\":\"c5\""))
        // The success container's visibility is polled because the hit answer arrives later than
        // the click returns.
        Screens.await { root.findViewById<View>(R.id.dabang_sucess_container).visibility == View.VISIBLE }
        assertEquals("4", root.findViewById<TextView>(R.id.dabang_count).text.toString())

        // With is_hit set to 1, the button gets no click listener, so a second hit can't be
        // started.
        popup(activity, 1).show()
        val hit = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.dabang_btn)
        assertFalse(hit.hasOnClickListeners())
    }

    /**
     * Gson parses the same response JSON the backend sends, so the popup starts from club c5 and 2
     * hits. isHit goes straight into is_hit, and the last constructor argument is null.
     */
    private fun popup(activity: Activity, isHit: Int): DaBangPopup {
        val rsp = GsonUtils.fromJson("""{"result":0,"data":{"club_id":"c5","hit_times":2,"is_hit":$isHit}}""", DaBangRsp::class.java)
        return DaBangPopup(rsp, activity, activity.window.decorView, null)
    }
}
