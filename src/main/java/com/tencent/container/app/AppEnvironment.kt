package com.tencent.container.app

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * The environment the app runs in: the running Application (build switches: AppConfig2).
 */
object AppEnvironment {

    @JvmStatic
    fun current(): Application = Utils.getApp()
}
