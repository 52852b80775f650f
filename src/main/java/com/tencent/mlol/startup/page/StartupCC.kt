package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.core.StartupTask

/**
 * Registers the information feed item builders (InformationManager.init).
 */
class StartupCC : StartupTask() {
    override fun start(context: Context): String {
        return StartupCC::class.java.name
    }
}
