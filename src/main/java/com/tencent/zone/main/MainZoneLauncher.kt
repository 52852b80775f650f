/*
 * Starts the main tab screen, either directly or through the login path, which may first show a
 * guide page. Each public entry point checks AppConfig.isValZoneEnabled(). When it is true, the
 * launch is wrapped in a Runnable and handed to ValZoneManager.prepareAndRun; otherwise the launch
 * runs at once. The private helpers build the intent through MainZoneHomeActivity, start it, and
 * then run jumpCallback.
 */
package com.tencent.zone.main

import android.content.Context
import android.os.Bundle
import com.tencent.container.app.AppConfig
import com.tencent.zone.main.val_zone.manager.ValZoneManager

/**
 *Desc 主页启动器
 */

object MainZoneLauncher {

    fun launchMainTab(
        context: Context, extras: Bundle?, reportOpenApp: Boolean,
        jumpCallback: Runnable?
    ) {
        if (AppConfig.isValZoneEnabled()) {
            ValZoneManager.prepareAndRun(Runnable {
                startMainTab(context, extras, reportOpenApp, jumpCallback)
            })
        } else {
            startMainTab(context, extras, reportOpenApp, jumpCallback)
        }
    }

    /**
     * 跳转主Tab
     * @param context 上下文
     * @param intent 跳转目标携带的intent
     */
    fun launchMainTabOrLogin(
        context: Context, intent: Bundle?,
        jumpCallback: Runnable?
    ) {
        if (AppConfig.isValZoneEnabled()) {
            ValZoneManager.prepareAndRun(Runnable {
                startLoginThenMainTab(context, intent, jumpCallback)
            })
        } else {
            startLoginThenMainTab(context, intent, jumpCallback)
        }
    }

    private fun startMainTab(
        context: Context,
        extras: Bundle?,
        reportOpenApp: Boolean,
        jumpCallback: Runnable?
    ) {
        val intent = MainZoneHomeActivity.createLaunch2MainTab(context, extras, reportOpenApp)
        context.startActivity(intent)
        // The callback runs only after startActivity returns; a null callback is skipped.
        jumpCallback?.run()
    }

    private fun startLoginThenMainTab(
        context: Context,
        intent: Bundle?,
        jumpCallback: Runnable?
    ) {
        val launchIntent = MainZoneHomeActivity.createLogin2MainTab(context, intent)
        // When a guide is needed, the built intent and the callback are passed to startWithGuide,
        // so this method neither starts the activity nor runs the callback itself.
        if (com.tencent.zone.main.guide.`val`.MainGuideHelper.needShowGuide()) {
            //跳转引导页
            com.tencent.zone.main.guide.`val`.MainGuideHelper.startWithGuide(context, launchIntent, jumpCallback)
        } else {
            context.startActivity(launchIntent)
            jumpCallback?.run()
        }
    }
}
