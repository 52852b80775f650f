package com.tencent.container.page.foreground

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.tencent.kit.eventcenter.EventCenter

/**
 * Counts the started activities of the app, so the app is in the foreground while one is started; the switches
 * are posted as the topics app_switch_to_foreground and app_switch_to_background, with the activity that made them.
 */
object AppForeground {
    private var app: Application? = null
    private var started = 0

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            if (started++ == 0) EventCenter.getInstance().post("app_switch_to_foreground", activity)
        }

        override fun onActivityStopped(activity: Activity) {
            if (started > 0 && --started == 0) EventCenter.getInstance().post("app_switch_to_background", activity)
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    @JvmStatic
    fun init(application: Application) {
        if (app !== application) {
            app?.unregisterActivityLifecycleCallbacks(callbacks)
            app = application
            started = 0
            application.registerActivityLifecycleCallbacks(callbacks)
        }
    }

    @JvmStatic
    fun onAppTerminate() {
        app?.unregisterActivityLifecycleCallbacks(callbacks)
        app = null
        started = 0
    }
}
