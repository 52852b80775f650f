package com.tencent.chat_room.config

import com.tencent.container.app.AppConfig

/** The chat room's switches set from the remote config. */
object FeatureSwitch {

    /** Picture-in-picture for the room's video; off unless the config turns it on. */
    @JvmStatic
    fun isPipEnabled(): Boolean = AppConfig.getValue("chat_room_pip_android", false)
}
