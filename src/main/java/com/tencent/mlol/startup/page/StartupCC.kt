/*
 * Makes a new InformationManager just to call init and keeps no reference to it; it returns its
 * class name.
 */
package com.tencent.mlol.startup.page

import android.content.Context
import com.tencent.mlol.core.StartupTask
import com.tencent.qt.module_information.InformationManager

/**
 * Registers the information feed item builders (InformationManager.init).
 */
class StartupCC : StartupTask() {
    override fun start(context: Context): String {
        InformationManager().init()
        return StartupCC::class.java.name
    }
}
