/*
 * Shows the dialog fragment on a plain AppCompat activity and idles the main looper so the dialog
 * and its child fragment are in place. It then posts the event and idles again before checking.
 */
package com.tencent.shortvideo

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.tencent.chat_room.fragment.EmptyFragment
import com.tencent.kit.eventcenter.EventCenter
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The top-recommend dialog shows the page routed from its uri and closes when the page posts "finish_h5". */
@RunWith(RobolectricTestRunner::class)
class TopRecomFragmentTest {

    @Test
    fun dialogHostsTheRoutedPageAndClosesOnFinish() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = TopRecomFragment("valpage://chat_room_default")
        dialog.show(activity.supportFragmentManager, "top_recom")
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(dialog.dialog!!.isShowing)
        // The chat room default uri routes to EmptyFragment, placed as a child in fl_container.
        assertTrue(dialog.childFragmentManager.findFragmentById(R.id.fl_container) is EmptyFragment)

        EventCenter.getInstance().post("finish_h5")
        shadowOf(Looper.getMainLooper()).idle()
        // isAdded being false means the fragment was dismissed after the post.
        assertFalse(dialog.isAdded)
    }
}
