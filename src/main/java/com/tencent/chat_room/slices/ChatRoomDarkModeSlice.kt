/*
 * At creation, turns off dark mode through DarkModeUtils and makes the status bar translucent.
 * Local night mode is forced on only when night mode is supported and the
 * "chat_room_is_dark_android" config is true.
 */
package com.tencent.chat_room.slices

import android.view.WindowManager
import androidx.appcompat.app.AppCompatDelegate
import com.tencent.container.app.AppConfig
import com.tencent.container.app.AppConfig2
import com.tencent.wgx.utils.DarkModeUtils

class ChatRoomDarkModeSlice : BaseChatRoomSlice() {

    override fun onCreate() {
        super.onCreate()
        chatActivity?.run {
            DarkModeUtils.setDarkMode(this, false)
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val useDarkMode = AppConfig.getValue("chat_room_is_dark_android", false)
            if (AppConfig2.isNightModeSupported()) {
                if (useDarkMode) {
                    // In every other case the local night mode is left untouched rather than set
                    // to off.
                    delegate.setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES)
                }
            }
        }
    }
}
