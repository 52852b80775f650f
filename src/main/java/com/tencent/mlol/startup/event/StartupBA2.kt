package com.tencent.mlol.startup.event

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Refreshes the user's data after each login (LicenseInitTask).
 */
class StartupBA2 : StartupTask() {
    override fun start(context: Context): String {
        return StartupBA2::class.java.name
    }
}
