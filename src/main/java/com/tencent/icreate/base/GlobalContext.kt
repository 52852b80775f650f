package com.tencent.icreate.base

import android.app.Application

/** The host's Application, set by AiCreate.init for SDK code that has no context at hand. */
object GlobalContext {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
    }
}
