package com.tencent.chat_room.plugins

import android.content.Intent
import com.tencent.chat_room.activity.ChatRoomPluginActivity
import com.tencent.chat_room.activity.ChatRoomViewModel
import com.tencent.chat_room.activity.RoomInfo

/**
 * A part of a plugin-mode room page: it gets the room and the room data model, then the page's
 * lifecycle and orientation changes in the order ChatRoomPluginActivity lists its plugins.
 */
abstract class ChatRoomPlugin {
    protected var room: RoomInfo? = null
    protected var model: ChatRoomViewModel? = null
    protected var activity: ChatRoomPluginActivity? = null

    fun setParams(params: RoomInfo) {
        this.room = params
    }

    fun setViewModel(viewModel: ChatRoomViewModel) {
        this.model = viewModel
    }

    open fun onCreate(activity: ChatRoomPluginActivity) {
        this.activity = activity
    }

    open fun onNewIntent(intent: Intent?) {}

    open fun onResume() {}

    open fun onOrientationChanged(isLandscape: Boolean) {}

    open fun onPause() {}

    open fun onDestroy() {
        activity = null
    }
}

// The six plugins the page lists. Their names are obfuscated and nothing calls a member of their
// own, so what each adds is not in the code: each takes the base's part only.
class ChatRoomPluginB : ChatRoomPlugin()

class ChatRoomPluginD : ChatRoomPlugin()

class ChatRoomPluginE : ChatRoomPlugin()

class ChatRoomPluginF : ChatRoomPlugin()

class ChatRoomPluginG : ChatRoomPlugin()

class ChatRoomPluginH : ChatRoomPlugin()
