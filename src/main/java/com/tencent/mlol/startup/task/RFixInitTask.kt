/*
 * Sets up the RFix hot-patch SDK. initRFix routes SDK logging into Logger2 through RFixLogImpl,
 * picks the app key and secret for the build channel, fills RFixParams with device and optional
 * user identity, and passes them with an RFixEventListener to RFixInitializer. The listener only
 * shows toasts in debug builds for config, download and install events and does nothing else.
 */
package com.tencent.mlol.startup.task

import android.app.Application
import android.os.Build
import android.util.Log
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.lol.report.BeaconHelper
import com.tencent.rfix.entry.DefaultRFixApplicationLike
import com.tencent.rfix.lib.RFixInitializer
import com.tencent.rfix.lib.RFixListener
import com.tencent.rfix.lib.RFixParams
import com.tencent.rfix.lib.event.ConfigEvent
import com.tencent.rfix.lib.event.DownloadEvent
import com.tencent.rfix.lib.event.InstallEvent
import com.tencent.rfix.loader.log.IRFixLog
import com.tencent.rfix.loader.log.RFixLog
import com.tencent.wgx.utils.toast.ToastUtil

/**
 * 腾讯平台多终端热补丁
 *
 */
class RFixInitTask {

    companion object

    fun initRFix(application: Application, userId: String?) {
        // Set before initialize, so any SDK log written during initialization already goes through
        // RFixLogImpl.
        RFixLog.setLogImpl(RFixLogImpl())
        // 当前构建的渠道名
        val pipelineName = "val"
        // The channel name selects the key pair: "mlol" and "val" each map to their own key and
        // secret, and any other name gives empty strings for both; with pipelineName "val" the val
        // pair is used.
        val appKey = when {
            pipelineName == "mlol" -> "YOUR_MLOL_RFIX_APP_ID"
            pipelineName == "val" -> "YOUR_VAL_RFIX_APP_ID"
            else -> ""
        }
        val appSecret = when {
            pipelineName == "mlol" -> "YOUR_MLOL_RFIX_APP_KEY"
            pipelineName == "val" -> "YOUR_VAL_RFIX_APP_KEY"
            else -> ""
        }
        // Device identity is the Beacon QIMEI36 id (or its default) plus the Build manufacturer
        // and model.
        val rFixParams = RFixParams(appKey, appSecret)
                .setDeviceId(BeaconHelper.getQimei36OrDefault())
                .setDeviceManufacturer(Build.MANUFACTURER)
                .setDeviceModel(Build.MODEL)
        // A null or empty userId leaves the user id unset; only a non-empty one is set and logged.
        if (!userId.isNullOrEmpty()) {
            rFixParams.setUserId(userId)
            Logger2.info("RFixHelper", "RFix user id set on init: $userId")
        }
        RFixInitializer.initialize(DefaultRFixApplicationLike.createApplicationLike(application), rFixParams, RFixEventListener())
    }

    private class RFixEventListener : RFixListener {
        override fun onConfig(success: Boolean, resultCode: Int, configEvent: ConfigEvent) {
            val config = configEvent.config
            // 加载热补丁配置
            if (AppConfig2.isDebug()) {
                if (config.isValid) {
                    ToastUtil.show("加载到热补丁配置：${config.configId}")
                }
            }
        }

        override fun onDownload(success: Boolean, resultCode: Int, downloadEvent: DownloadEvent) {
            val config = downloadEvent.config
            val filePath = downloadEvent.filePath
            // 下载热补丁文件
            if (AppConfig2.isDebug()) {
                // Toasts whatever the success flag, so a failed download shows the same message in
                // debug.
                ToastUtil.show("下载热补丁文件：${config.configId}")
            }
        }

        override fun onInstall(success: Boolean, resultCode: Int, installEvent: InstallEvent) {
            val patchResult = installEvent.patchResult
            // 安装热补丁成功后执行操作
            if (success) {
                // 首次安装成功
                if (patchResult.isPatchSuccessFirstTime()) {
                    // Shown only when the install succeeded and the result reports first-time
                    // success, so a patch reported otherwise stays silent.
                    if (AppConfig2.isDebug()) {
                        ToastUtil.show("安装热补丁：${patchResult.configId}")
                    }
                }
            }
        }
    }

    private class RFixLogImpl : IRFixLog {

        /**
         * Each level maps straight onto the matching Logger2 call.
         */
        override fun v(tag: String?, msg: String?) {
            Logger2.verbose(tag, msg)
        }

        override fun d(tag: String?, msg: String?) {
            Logger2.debug(tag, msg)
        }

        override fun i(tag: String?, msg: String?) {
            Logger2.info(tag, msg)
        }

        override fun w(tag: String?, msg: String?) {
            Logger2.warn(tag, msg)
        }

        override fun w(tag: String?, msg: String?, t: Throwable?) {
            Logger2.warn(tag, msg, t)
        }

        override fun e(tag: String?, msg: String?) {
            // Errors go to both Logger2 and Android logcat; a null msg becomes "" because Log.e
            // does not accept a null message.
            Logger2.error(tag, msg)
            Log.e(tag, msg?:"")
        }

        override fun e(tag: String?, msg: String?, t: Throwable?) {
            Logger2.error(tag, msg, t)
            Log.e(tag, msg?:"", t)
        }
    }
}
