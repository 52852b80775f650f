/*
 * Starts a room whose word_bullet answer holds one recommended word and two surprises, and checks
 * that the word_bullet request carries the room id. It then waits until SurpriseSlice, looked up
 * through ChatRoomActivity.getSlice, holds the parsed answer. Only after that does it post
 * SendMessageEvent on EventBus, so the surprise list is loaded when the message arrives.
 */
package com.tencent.chat_room

import android.content.Intent
import android.widget.ImageView
import com.blankj.utilcode.util.ConvertUtils
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.event.SendMessageEvent
import com.tencent.chat_room.slices.SurpriseSlice
import com.tencent.container.app.BackendRule
import com.tencent.container.app.Screens
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The room fetches its word bullets; a sent message holding a surprise text plays that surprise's image. */
@RunWith(RobolectricTestRunner::class)
class RoomSurpriseTest {
    @get:Rule
    val server = BackendRule()

    @Test
    fun sentMessagePlaysItsSurprise() {
        // The first surprise has an empty text. The message contains gg, so the second surprise
        // must play, and the size checks expect its 80 by 60 rather than the first one's 10 by 10.
        server.answerByPath(mapOf("/go/club/word_bullet" to """{"code":0,"data":{"room_id":"r33","list":[],"reclist":["gg"],
                "surpriselist":[{"surprise_text":"","img_url":"file:///none.png","img_width":10,"img_height":10},
                {"surprise_text":"gg","img_url":"file:///gg.png","img_width":80,"img_height":60}]}}"""))
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("room_id", "r33")
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()

        // The request body carries the room id under the key id.
        assertEquals("r33", JSONObject(server.takeRequest("/go/club/word_bullet").body.readUtf8()).getString("id"))
        val slice = ChatRoomActivity.getSlice(activity, SurpriseSlice::class.java)!!
        Screens.await { slice.wordBullet != null }
        EventBus.getDefault().post(SendMessageEvent("well played gg"))

        val surprise = activity.findViewById<ImageView>(R.id.iv_chat_room_surprise)
        // An animation set on the surprise view is taken as proof the surprise started playing.
        assertNotNull(surprise.animation)
        // Sizes are compared in pixels: img_width 80 and img_height 60 are converted from dp with
        // the device density.
        assertEquals(ConvertUtils.dp2px(80f), surprise.layoutParams.width)
        assertEquals(ConvertUtils.dp2px(60f), surprise.layoutParams.height)
    }
}
