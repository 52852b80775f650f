/*
 * Shows a recommended-users card as a single adapter item and checks the user's nick and auth
 * text. It then taps the follow button and checks the follow request and the button's new state.
 * The follow answer is set only after the row is shown and before the tap.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.community.R
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.qt.qtl.activity.ugc.entity.TopicFeedEntity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The recommended-users row shows each user of the card; a tap on one's follow button sends the follow to the backend. */
@RunWith(RobolectricTestRunner::class)
class RecommendUsersTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun rowShowsTheUsersAndFollowsTheTappedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One user with uuid, nick, auth_desc and is_vip 1.
        val card = Gson().fromJson("{\"feedNews\":{\"body\":{\"user_card_data\":[{\"uuid\":\"rec-user-31\"," +
            "\"nick\":\"Ashe main\",\"auth_desc\":\"Coach\",\"is_vip\":1}]}}}", TopicFeedEntity::class.java)
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = BaseAdapter(activity).apply { addItem(RecommendUserListItem(activity, card)) }
        activity.setContentView(list)
        Screens.layOut(list)
        Screens.layOut(list)

        assertTrue(Screens.texts(list).containsAll(listOf("Ashe main", "Coach")))
        // Result 0 makes the follow succeed.
        server.answerByPath(mapOf("/go/relation/follow" to "{\"result\":0,\"data\":0}"))
        val follow = list.findViewById<TextView>(R.id.btn_follow)
        // The whole window is laid out before the tap, and the unfollowed text colour is kept to
        // compare against afterwards.
        Screens.layOut(activity.window.decorView)
        val unfollowed = follow.currentTextColor
        Screens.tap(follow)
        // The body names the tapped user's uuid with follow true.
        val request = JSONObject(server.takeRequest("/go/relation/follow").body.readUtf8())
        assertEquals("rec-user-31", request.getString("uuid"))
        assertTrue(request.getBoolean("follow"))
        // The button turns selected once the answer arrives, and its text colour changes with it.
        Screens.await { follow.isSelected }
        assertTrue(follow.isSelected)
        assertNotEquals(unfollowed, follow.currentTextColor)
    }
}
