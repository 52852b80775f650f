/*
 * Launches the main tab screen in two ways: directly, or after login through a path that may first
 * go through the guide.
 */
package com.tencent.zone.main

import android.content.Context
import android.os.Bundle
import com.tencent.zone.main.guide.`val`.MainGuideHelper

object MainZoneNavigator {

    /**
     * 跳转到MainZoneHomeActivity首页
     */
    fun startMainTabActivity(context: Context, bundle: Bundle?, fromLogin: Boolean, jumpCallback: Runnable?) {
        context.startActivity(MainZoneHomeActivity.createLaunch2MainTab(context, bundle, fromLogin))
        jumpCallback?.run()
    }

    /**
     * jump to MainZoneHomeActivity after login, going through the guide first when it is needed
     *
     */
    fun jumpToMainTabWithGuide(context: Context, extras: Bundle?, jumpCallback: Runnable?) {
        val intent = MainZoneHomeActivity.createLogin2MainTab(context, extras)
        if (MainGuideHelper.needShowGuide()) {
            // In this branch the guide is given both the intent and the callback, so the launch
            // and the callback are left to it.
            MainGuideHelper.startWithGuide(context, intent, jumpCallback)
        } else {
            context.startActivity(intent)
            jumpCallback?.run()
        }
    }
}
