/*
 * Opens the friend_add route in the page container and drains the main looper. It then checks that
 * the container's content fragment is the add-friend sheet, and that clicking the sheet's close
 * button leaves the activity finishing.
 */
package com.tencent.mlol.friend

import android.os.Looper
import com.tencent.container.app.Screens
import com.tencent.friend.R
import com.tencent.mlol.friend.impl.addfriend.AddFriendSheetFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** valpage://friend_add opens, in the page container, the add-friend sheet; its close button closes the page. */
@RunWith(RobolectricTestRunner::class)
class AddFriendSheetRouteTest {
    @Test
    fun friendAddOpensSheetAndCloseFinishesIt() {
        val activity = Screens.openInContainer("valpage://friend_add")
        // Idling runs the main-thread work queued by opening the container, so contentFragment is
        // not read before that work has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.contentFragment is AddFriendSheetFragment)

        activity.findViewById<android.view.View>(R.id.comment_reply_list_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
