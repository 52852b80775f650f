package com.tencent.icreate.base

import android.app.Activity
import com.blankj.utilcode.util.ActivityUtils

/** The activities of the creation SDK's host: the one on top. */
class AicActivityManager private constructor() {

    fun currentActivity(): Activity? = ActivityUtils.getTopActivity()

    companion object {
        private val instance = AicActivityManager()

        @JvmStatic
        fun getActivityManager(): AicActivityManager = instance
    }
}
