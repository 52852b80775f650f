package com.tencent.container.app.lifecycle

/**
 * Told once that the Application finished onCreate; nothing in the code listens for it.
 */
class AppLifecycleManager private constructor() {
    fun onAppCreated() {
    }

    companion object {
        private val INSTANCE = AppLifecycleManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
