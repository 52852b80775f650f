/*
 * Starts a room with a room id and title in its intent and feeds it a parsed ChatRoomRsp through
 * the view model. It then clears ShadowLog and pauses the activity; the reports are read back as
 * log lines under the MtaHelper tag. Clearing the log after setup keeps only the lines written by
 * the pause.
 */
package com.tencent.chat_room

import android.content.Intent
import com.google.gson.Gson
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.activity.ChatRoomEvent
import com.tencent.chat_room.activity.ChatRoomViewModel
import com.tencent.chat_room.proto.ChatRoomRsp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/** The room's stay slice reports, when the room is left, how long it was watched and which chat it was, with the match's teams. */
@RunWith(RobolectricTestRunner::class)
class RoomStayTest {

    @Test
    fun leavingTheRoomReportsTheStay() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity::class.java)
            .putExtra("room_id", "r41").putExtra("title", "Final")
        val controller = Robolectric.buildActivity(ChatRoomActivity::class.java, intent).setup()
        // real_chat_id differs from room_id, so the assertion can tell which one is reported as
        // roomid: c41, not r41.
        val rsp = Gson().fromJson("""{"room_id":"r41","real_chat_id":"c41","team_name_a":"A41","team_name_b":"B41"}""", ChatRoomRsp::class.java)
        controller.get().getViewModel(ChatRoomViewModel::class.java).chatRoomEvent.value = ChatRoomEvent(rsp)
        ShadowLog.clear()

        // pause() is the leaving step here; the activity is neither stopped nor destroyed.
        controller.pause()
        val reports = ShadowLog.getLogsForTag("MtaHelper").map { it.msg }
        // The whole report list is the failure message, so a failed assert prints every report
        // that was logged.
        assertTrue(reports.toString(), reports.any { it.startsWith("event:61147") && it.contains("roomid=c41") && it.contains("duration=") })
        assertTrue(reports.toString(), reports.any { it.startsWith("event:stay_official_live_room_time") && it.contains("teamAName=A41") })
    }
}
