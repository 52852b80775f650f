package com.tencent.mlol.startup.data

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Data task run after the privacy terms are accepted.
 */
class StartupAA2 : StartupTask() {
    override fun start(context: Context): String {
        return StartupAA2::class.java.name
    }
}
