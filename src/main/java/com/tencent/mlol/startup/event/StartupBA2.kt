package com.tencent.mlol.startup.event

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.mlol.startup.task.LicenseInitTask

/**
 * Refreshes the user's data after each login (LicenseInitTask).
 */
class StartupBA2 : StartupTask() {
    override fun start(context: Context): String {
        LicenseInitTask().start(context)
        return StartupBA2::class.java.name
    }
}
