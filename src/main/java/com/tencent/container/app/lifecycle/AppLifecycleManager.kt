package com.tencent.container.app.lifecycle

/**
 * Tells its listeners once that the Application finished onCreate.
 */
class AppLifecycleManager private constructor() {
    private val listeners = ArrayList<() -> Unit>()
    var isAppCreated = false
        private set

    fun addAppCreatedListener(listener: () -> Unit) {
        if (isAppCreated) listener() else listeners.add(listener)
    }

    fun onAppCreated() {
        isAppCreated = true
        val copy = ArrayList(listeners)
        listeners.clear()
        copy.forEach { it() }
    }

    companion object {
        private val INSTANCE = AppLifecycleManager()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
