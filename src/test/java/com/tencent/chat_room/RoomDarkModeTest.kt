/*
 * Builds two room activities around a change to the process-wide AppConfig and compares their
 * AppCompat local night mode. The first is built with the key unset and must keep
 * MODE_NIGHT_UNSPECIFIED. The second is built after the key is set to true and must report
 * MODE_NIGHT_YES.
 */
package com.tencent.chat_room

import androidx.appcompat.app.AppCompatDelegate
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.container.app.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The room page turns dark when the config says so (chat_room_is_dark_android), and stays as it is otherwise. */
@RunWith(RobolectricTestRunner::class)
class RoomDarkModeTest {

    @Test
    fun configTurnsTheRoomDark() {
        val plain = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
        assertEquals(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED, plain.delegate.localNightMode)

        AppConfig.put("chat_room_is_dark_android", true)
        try {
            val dark = Robolectric.buildActivity(ChatRoomActivity::class.java).setup().get()
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, dark.delegate.localNightMode)
        } finally {
            // The key is reset in finally so later rooms in the same process get the default mode
            // even when the assertion fails.
            AppConfig.put("chat_room_is_dark_android", null)
        }
    }
}
