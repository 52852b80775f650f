/*
 * Builds a plain activity and a FrameLayout holding two ImageButtons with the live page's button
 * ids, so the controller is tested without a room. After setShareMode(true), share is hidden and
 * more is shown. A click on share must post one ShareMenuController.ShareEvent on the default
 * EventBus, counted by a listener registered only around that click. The more click is checked
 * against the container and hidePanel.
 */
package com.tencent.chat_room

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The live page's share button asks for the share dialog; the more button swaps the buttons for the menu panel. */
@RunWith(RobolectricTestRunner::class)
class ShareMenuControllerTest {
    /**
     * EventBus subscriber that counts ShareEvent posts; it is registered only around the share
     * click so that no other post is counted.
     */
    class ShareListener {
        var received = 0

        @Subscribe
        fun onShare(event: ShareMenuController.ShareEvent) {
            received++
        }
    }

    @Test
    fun shareAndMoreButtons() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val container = FrameLayout(activity)
        val share = ImageButton(activity).apply { id = R.id.btn_share_menu }
        val more = ImageButton(activity).apply { id = R.id.btn_more_menu }
        container.addView(share)
        container.addView(more)
        val controller = ShareMenuController(activity, container)
        controller.setShareMode(true)
        assertEquals(View.GONE, share.visibility)
        assertEquals(View.VISIBLE, more.visibility)

        val listener = ShareListener()
        EventBus.getDefault().register(listener)
        // performClick runs the listener even though the button is GONE, so the hidden share
        // button still posts its event.
        share.performClick()
        EventBus.getDefault().unregister(listener)
        assertEquals(1, listener.received)

        more.performClick()
        // The more click hides the whole container holding both buttons.
        assertEquals(View.GONE, container.visibility)
        // The first hidePanel call must return true and the second false, since the panel opened
        // by the more click is closed by the first call.
        assertTrue(controller.hidePanel())
        assertFalse(controller.hidePanel())
    }
}
