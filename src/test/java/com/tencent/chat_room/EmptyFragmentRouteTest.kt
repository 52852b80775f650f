package com.tencent.chat_room

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.chat_room.fragment.EmptyFragment
import com.tencent.container.page.activity.FragmentUriActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** valpage://chat_room_default (registered by LolRouteModule at the start) opens the empty room tab. */
@RunWith(RobolectricTestRunner::class)
class EmptyFragmentRouteTest {

    @Test
    fun emptyRoomTabShowsItsEmptyText() {
        val app = RuntimeEnvironment.getApplication()
        // buildUpon encodes the inner link, so it travels as a single query value.
        val container = Uri.parse("valpage://container").buildUpon()
            .appendQueryParameter("uri", "valpage://chat_room_default").build().toString()

        assertTrue(ActivityRouteManager.getInstance().jump(app, container))
        val started = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(FragmentUriActivity::class.java, started).setup().get()
        // Idling the main looper lets the fragment be added before contentFragment is read.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(activity.contentFragment is EmptyFragment)
        val text = activity.findViewById<TextView>(R.id.chat_empty_text)
        assertEquals(app.getString(R.string.chat_room_empty_text), text.text.toString())
    }
}
