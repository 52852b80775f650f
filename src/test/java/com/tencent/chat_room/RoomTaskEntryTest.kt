package com.tencent.chat_room

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.chat_room.activity.ChatRoomViewModel
import com.tencent.chat_room.proto.ChatRoomRsp
import com.tencent.container.app.Screens.awaitText
import com.tencent.container.app.Screens.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The room's task entries slice lists the room's task entrances on the message tab. */
@RunWith(RobolectricTestRunner::class)
class RoomTaskEntryTest {

    @Test
    fun roomTasksAreListed() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java).putExtra("room_id", "r43")
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup().get()
        val rsp = Gson().fromJson("""{"room_id":"r43","live_dialog_activity":{"entrances":[
            {"mission_id":43,"type":"all","text":"Watch ten minutes","status_text":"3/10","ordinal":1}]}}""", ChatRoomRsp::class.java)
        activity.getViewModel(ChatRoomViewModel::class.java).chatRoomEvent.value = ChatRoomEvent(rsp)

        val tasks = activity.findViewById<View>(R.id.chat_room_task_layout)
        awaitText(tasks, "Watch ten minutes")
        assertEquals(View.VISIBLE, tasks.visibility)
        assertTrue(texts(tasks).contains("3/10"))
    }
}
