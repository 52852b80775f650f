package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Configures the share channels (ShareUtils).
 */
class StartupCE : StartupTask() {
    override fun start(context: Context): String {
        return StartupCE::class.java.name
    }
}
