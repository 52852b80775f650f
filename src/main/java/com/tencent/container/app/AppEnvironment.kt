package com.tencent.container.app

import android.app.Application
import com.blankj.utilcode.util.Utils

/**
 * The environment the app runs in: the running Application and the switches of this build.
 */
object AppEnvironment {

    @JvmStatic
    fun current(): Application = Utils.getApp()

    /** Features beyond the basic set are on unless the build turns them off (-Dapp.features=off). */
    @JvmStatic
    fun isFeatureEnabled(): Boolean = System.getProperty("app.features", "on") != "off"
}
