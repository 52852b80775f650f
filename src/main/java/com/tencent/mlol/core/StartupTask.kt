package com.tencent.mlol.core

import android.content.Context

/**
 * One step of the app start. An initializer runs it once and logs the name it returns.
 */
abstract class StartupTask {
    abstract fun start(context: Context): String
}
