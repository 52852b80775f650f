/*
 * Mounts the routed fragment with a userId query in a plain FragmentActivity and clicks its root
 * view. It then checks that the started intent resolves to ChatActivity and carries the same id as
 * the uuid query parameter of its data.
 */
package com.tencent.qt.qtl.activity.sns

import androidx.fragment.app.FragmentActivity
import com.tencent.base.route.activity.FragmentRouter
import com.tencent.mlol.chat.impl.chat.ChatActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** On another user's page, valpage://user/action/fragment opens the chat with that user. */
@RunWith(RobolectricTestRunner::class)
class UserActionFragmentTest {
    @Test
    fun actionOpensTheChatWithTheUser() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FragmentRouter.getInstance().create(activity, "valpage://user/action/fragment?userId=u9")!!
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()

        fragment.requireView().performClick()

        val started = shadowOf(activity).nextStartedActivity
        // resolveActivity finds the activity the package manager would start for this intent, so
        // the target is checked whatever form the intent takes.
        assertEquals(ChatActivity::class.java.name, activity.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
        // The route's userId comes out under the name uuid.
        assertEquals("u9", started.data!!.getQueryParameter("uuid"))
    }
}
