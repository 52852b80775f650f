package com.tencent.container.page.application

import android.app.Application
import android.content.res.Configuration
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.tencent.container.mvvm.AppViewModelScope
import com.tencent.container.page.foreground.AppForeground
import com.tencent.kit.eventcenter.EventCenter

/**
 * The app's Application base: makes the Application reachable through Utils.getApp() and starts
 * the foreground tracking before the subclass queues its startup tasks. A change of the system's
 * night mode is published as "ui_mode_changed".
 */
open class BaseApplication : Application() {
    private var night = 0

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        AppForeground.init(this)
        night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val mode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (mode != night) {
            night = mode
            EventCenter.getInstance().publish("ui_mode_changed")
        }
    }

    /** The app-wide instance of the view model, the one pages get with getSessionScopeViewModel. */
    fun <T : ViewModel> getSessionScopeViewModel(cls: Class<T>): T =
        ViewModelProvider(AppViewModelScope.getOwner()).get(cls)
}
