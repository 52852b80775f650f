package com.tencent.mlol.core

import android.content.Context

/**
 * Tasks that may run only after the user accepted the privacy terms (MlolManager.initTools).
 */
class ToolInitializer(async: Boolean) : TaskInitializer("tool", async) {
    fun init(context: Context) = start(context)
}
