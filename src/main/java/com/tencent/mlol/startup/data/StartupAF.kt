package com.tencent.mlol.startup.data

import android.content.Context
import com.tencent.mlol.chat.impl.ChatModule
import com.tencent.mlol.core.StartupTask

/**
 * Data task run after the privacy terms are accepted: fetches the chat push rate limit.
 */
class StartupAF : StartupTask() {
    override fun start(context: Context): String {
        ChatModule.fetchMsgFrequencyLimit()
        return StartupAF::class.java.name
    }
}
