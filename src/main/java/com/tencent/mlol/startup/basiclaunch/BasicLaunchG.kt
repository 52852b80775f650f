package com.tencent.mlol.startup.basiclaunch

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.tencent.container.app.AppContext
import com.tencent.kit.cache.store.CacheManager
import com.tencent.mlol.core.StartupTask

/**
 * The first task of every process: the app context that the rest of the app reads, and the night mode
 * the user saved on the dark mode page.
 */
class BasicLaunchG(private val app: Application) : StartupTask() {
    override fun start(context: Context): String {
        AppContext.init(app)
        AppCompatDelegate.setDefaultNightMode(CacheManager.getInstance().get("dark_mode_value", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))
        return BasicLaunchG::class.java.name
    }
}
