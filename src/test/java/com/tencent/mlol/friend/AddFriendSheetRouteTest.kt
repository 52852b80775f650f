package com.tencent.mlol.friend

import android.net.Uri
import android.os.Looper
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.friend.R
import com.tencent.mlol.friend.impl.addfriend.AddFriendSheetFragment
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://friend_add opens, in the page container, the add-friend sheet; its close button closes the page. */
@RunWith(RobolectricTestRunner::class)
class AddFriendSheetRouteTest {
    @Test
    fun friendAddOpensSheetAndCloseFinishesIt() {
        val app = RuntimeEnvironment.getApplication()

        val container = Uri.parse("valpage://container").buildUpon().appendQueryParameter("uri", "valpage://friend_add").build()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container.toString()))
        val started = shadowOf(app).nextStartedActivity!!
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.contentFragment is AddFriendSheetFragment)

        activity.findViewById<android.view.View>(R.id.comment_reply_list_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
