/*
 * Holds one shared instance of each monitor and passes the same FeatureMetric into LaunchMetric
 * and PageMetric, so their spans share one start-time map and one report switch. The JvmStatic
 * getters let Java call them directly. init only stores the enabled flag and logs it, setUserId
 * only logs according to that flag, and the scene callbacks do nothing.
 */
package com.tencent.mlol.monitor

import android.app.Application
import com.tencent.common.log.Logger2

object MonitorFacade {

    private var initialized = false
    private var enabled = false
    private val featureMetric = FeatureMetric()
    private val launchMetric = LaunchMetric(featureMetric)
    private val homeKeyWatcher = HomeKeyWatcher()
    private val pageMetric = PageMetric(featureMetric)

    @JvmStatic
    fun getFeatureMetric(): FeatureMetric {
        return featureMetric
    }

    @JvmStatic
    fun getLaunchMetric(): LaunchMetric {
        return launchMetric
    }

    @JvmStatic
    fun getHomeKeyWatcher(): HomeKeyWatcher {
        return homeKeyWatcher
    }

    @JvmStatic
    fun getPageMetric(): PageMetric {
        return pageMetric
    }

    @JvmStatic
    fun setDebug(isDebug: Boolean) {
        initialized = initialized
        // The debug flag becomes LaunchMetric's enabled flag and picks FeatureMetric's debug or
        // release tag.
        launchMetric.setEnabled(isDebug)
        featureMetric.setDebug(isDebug)
    }

    fun setReportEnabled(enabled: Boolean) {
        featureMetric.setReportEnabled(enabled)
    }

    @JvmStatic
    fun init(app: Application, enabled: Boolean, deviceId: String) {
        MonitorFacade.enabled = enabled
        if (enabled) {
            Logger2.info("WgxMonitor", "RMonitor is enable,so init.")
        } else {
            Logger2.info("WgxMonitor", "RMonitor is NOT enable,so NOT init.")
        }
    }

    @JvmStatic
    fun setUserId(userId: String) {
        // The flag is false until init runs, and then holds the value from the last init call.
        if (enabled) {
            Logger2.info("WgxMonitor", "RMonitor is enable,so set user id:$userId")
        } else {
            Logger2.info(
                "WgxMonitor",
                "RMonitor is NOT enable,so setUserId do nothing."
            )
        }
    }

    @JvmStatic
    fun onSceneEnter(scene: String) {
    }

    @JvmStatic
    fun onSceneExit(scene: String) {
    }

}
