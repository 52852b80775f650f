package com.tencent.mlol.startup.data

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Data task run after the privacy terms are accepted.
 */
class StartupAF : StartupTask() {
    override fun start(context: Context): String {
        return StartupAF::class.java.name
    }
}
