package com.tencent.mlol.core

import android.content.Context

/**
 * The basic launch tasks, queued and started by the Application for every process.
 */
class CoreInitializer(async: Boolean) : TaskInitializer("basic", async) {
    fun init(context: Context) = start(context)
}
