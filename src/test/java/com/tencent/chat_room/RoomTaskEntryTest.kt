/*
 * Feeds the room activity ChatRoomRsp objects parsed from JSON through the view model's
 * chatRoomEvent, then reads the task list in chat_room_task_layout, which is a RecyclerView. The
 * first test checks that an entry's text and status text appear. The second binds two responses in
 * turn: the first has an inline PNG data URI as its icon, the second has no icon. It lays out the
 * window after each one so the list binds its rows, then checks that the row at position 0 lost
 * its icon.
 */
package com.tencent.chat_room

import android.content.Intent
import android.graphics.Bitmap
import android.util.Base64
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.container.app.Screens
import java.io.ByteArrayOutputStream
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
        // Waits until the entry text appears before checking visibility and the status text.
        awaitText(tasks, "Watch ten minutes")
        assertEquals(View.VISIBLE, tasks.visibility)
        assertTrue(texts(tasks).contains("3/10"))
    }

    /** A task entry row bound again for a task without an icon shows none, not the earlier task's icon. */
    @Test
    fun taskWithoutIconShowsNoneInTheRowThatShowedAnIcon() {
        val out = ByteArrayOutputStream()
        // An 8 by 8 bitmap compressed to PNG gives a small valid image, so the icon loads without
        // any network.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out)
        // NO_WRAP keeps the Base64 on one line, so it stays a single data URI inside the JSON
        // string.
        val icon = "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
        val activity = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.chat_room_task_layout)
        // Looks up the first child on each call, so it sees whatever row sits at position 0 right
        // now. It returns null when there is no row or no drawable.
        val rowIcon = { list.getChildAt(0)?.findViewById<ImageView>(R.id.chat_room_task_entry_lego_icon)?.drawable }
        // Task A's suffix adds an icon field to the entry's JSON object; Task B's suffix is empty,
        // so its entry has no icon field. The loop binds A, then B.
        for ((task, withIcon) in listOf("Task A" to ""","icon":"$icon"""", "Task B" to "")) {
            activity.getViewModel(ChatRoomViewModel::class.java).chatRoomEvent.value = ChatRoomEvent(Gson().fromJson(
                """{"live_dialog_activity":{"entrances":[{"text":"$task"$withIcon}]}}""", ChatRoomRsp::class.java))
            // Lays out the window so the RecyclerView creates and binds its rows.
            Screens.layOut(activity.window.decorView)
            awaitText(list, task)
            // Only for Task A, waits for the drawable, so the row really showed an icon before
            // Task B rebinds it.
            if (withIcon.isNotEmpty()) Screens.await { rowIcon() != null }
        }
        // After Task B, the row at position 0 must show no drawable.
        assertEquals(null, rowIcon())
    }
}
