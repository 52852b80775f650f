package com.tencent.container.page.application

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.Utils
import com.tencent.container.mvvm.AppViewModelScope
import com.tencent.container.page.foreground.AppForeground

/**
 * The app's Application base: makes the Application reachable through Utils.getApp() and starts
 * the foreground tracking before the subclass queues its startup tasks.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Utils.init(this)
        AppForeground.init(this)
    }

    /** The app-wide instance of the view model, the one pages get with getSessionScopeViewModel. */
    fun <T : ViewModel> getSessionScopeViewModel(cls: Class<T>): T =
        ViewModelProvider(AppViewModelScope.getOwner()).get(cls)
}
