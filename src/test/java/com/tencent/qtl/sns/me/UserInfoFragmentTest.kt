package com.tencent.qtl.sns.me

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.friend.sns.SnSFriendActivity
import com.tencent.qtl.sns.R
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

/** valpage://user_head shows the user's follow and fans counts; a tap on the follow count opens the followed users. */
@RunWith(RobolectricTestRunner::class)
class UserInfoFragmentTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun followCountOpensTheFollowedUsers() {
        repeat(4) { server.enqueue("""{"result":0,"data":{"fans_num":5,"attention_num":2}}""") }
        val app = RuntimeEnvironment.getApplication()
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://user_head?userId=u1").build().toString()
        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java,
            shadowOf(app).nextStartedActivity).setup().get()

        assertEquals("u1", JSONObject(server.takeRequest("/go/relation/user/stat").body.readUtf8()).getString("uuid"))
        Screens.awaitText(activity.window.decorView, "2")
        assertEquals("5", activity.findViewById<TextView>(R.id.fans_num).text.toString())

        activity.findViewById<View>(R.id.subscribeEntry).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(SnSFriendActivity::class.java.name, opened.component!!.className)
        assertEquals("u1", opened.getStringExtra("uuid"))
    }
}
