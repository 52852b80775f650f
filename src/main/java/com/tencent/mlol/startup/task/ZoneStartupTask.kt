/*
 * Watches login state for the process lifetime and refreshes GameZoneHolder each time login
 * becomes true. The observer is a single object, so LiveData ignores a repeated observeForever
 * with it.
 */
package com.tencent.mlol.startup.task

import android.content.Context
import androidx.lifecycle.Observer
import com.tencent.container.app.login.LoginStateHolder
import com.tencent.mlol.core.StartupTask
import com.tencent.zone.main.val_zone.GameZoneHolder

class ZoneStartupTask : StartupTask() {
    override fun start(context: Context): String {
        registerObserver(context)
        return ZoneStartupTask::class.java.name
    }

    /**
     * 监听登录成功事件
     */
    private fun registerObserver(context: Context?) {
        LoginStateHolder.loginLiveData().observeForever(ZoneObserver)
    }

    private object ZoneObserver : Observer<Boolean> {
        override fun onChanged(b: Boolean?) { // 登录成功
            if (b == true) {
                GameZoneHolder.refresh()
            }
        }
    }
}
