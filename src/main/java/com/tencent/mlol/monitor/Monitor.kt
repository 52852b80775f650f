package com.tencent.mlol.monitor

import android.app.Application
import com.blankj.utilcode.util.DeviceUtils

/**
 * The Application's marks of its own start, passed to the launch metric: attach, create, the
 * monitor set up, and the end of onCreate.
 */
class Monitor private constructor() {

    fun markAttachStart() = MonitorFacade.getLaunchMetric().onApplicationAttach()

    fun markCreateStart() = MonitorFacade.getLaunchMetric().onApplicationCreateStart()

    fun markInitDone() = MonitorFacade.getLaunchMetric().onApplicationInitSdkStart()

    fun markCreateEnd() = MonitorFacade.getLaunchMetric().onApplicationCreateEnd()

    companion object {
        private val INSTANCE = Monitor()

        @JvmStatic
        fun getInstance() = INSTANCE

        /** The performance SDK behind MonitorFacade is not part of this build, so it stays off. */
        @JvmStatic
        fun init(app: Application) {
            MonitorFacade.init(app, false, DeviceUtils.getAndroidID())
        }
    }
}
