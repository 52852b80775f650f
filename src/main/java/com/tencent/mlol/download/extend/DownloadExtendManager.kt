/*
 * Singleton that takes the user from a download to an app: it opens deep links, falls back to
 * app-store pages, launches schemes behind an optional confirm dialog and reacts to download-task
 * events. initConfig comes first: it registers for events, parses a built-in JSON config and then
 * requests a remote one. parseConfig turns a config into forbidden-URL and forbidden-app rules in
 * DownloadManagerV2 and picks the mallConfig entry by device brand. goToMarket and
 * buildMarketScheme read that shared mallConfig and brand. The deep-link path runs goToMark, then
 * a manufacturer request whose callbacks end in goToMarket when no link opens.
 */
package com.tencent.mlol.download.extend

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.JsonObject
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.utils.SchemeCheckUtils
import com.tencent.common.log.Logger
import com.tencent.container.app.AppConfig
import com.tencent.container.protocol.ProtocolRequest
import com.tencent.download.DownloadInfoHelper
import com.tencent.download.DownloadManagerV2
import com.tencent.download.ZTReportHelper
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.download.extend.protocol.DownloadConfigEntity
import com.tencent.mlol.download.extend.protocol.MallPkgConfigEntity
import com.tencent.mlol.download.extend.protocol.ManufacturerDeepLinkProtocol
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import com.tencent.wgx.utils.DeviceUtils
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.wgx.utils.toast.ToastUtil
import java.util.Locale

class DownloadExtendManager private constructor() {
    companion object {
        /**
         * The constructor is private, so this is the only instance, and the state below lives in
         * the companion and is shared by every caller in the process.
         */
        val instance = DownloadExtendManager()

        /**
         * When true, initConfig returns at once and does not register, parse or fetch again.
         */
        internal var configLoaded: Boolean = false

        /**
         * Device model and brand are looked up only when first needed and then reused.
         */
        private var model: String? = null
        private var brand: String? = null

        /**
         * Market entry whose brand list matched this device. It stays null until a parsed config
         * has a match, and a later config without a match leaves it unchanged.
         */
        private var mallConfig: MallPkgConfigEntity? = null
    }

    fun initConfig() {
        if (configLoaded) {
            return
        }

        // Registers this object so the @TopicSubscribe handlers at the end of the class receive
        // their topics.
        EventCenter.getInstance().register(this)

        val url = AppConfig.buildUrl("https://" + AppConfig.host + "/go/zone/kv_tree?key=download_launch_conf")
        // Built-in market config, used until the remote config has been fetched
        val default = "{\n" +
                "\t\"mallPkgConfigs\" : [\n" +
                "\t\t{\n" +
                "\t\t\t\"brand\" : [\"xiaomi\", \"meitu\"],\n" +
                "\t\t\t\"ignorePkgCheck\" : false,\n" +
                "\t\t\t\"packageName\" : \"com.xiaomi.market\",\n" +
                "\t\t\t\"scheme\" : \"market://details/detailmini?id=%s\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"brand\" : [\"vivo\"],\n" +
                "\t\t\t\"ignorePkgCheck\" : false,\n" +
                "\t\t\t\"packageName\" : \"com.bbk.appstore\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"brand\" : [\"oppo\"],\n" +
                "\t\t\t\"ignorePkgCheck\" : false,\n" +
                "\t\t\t\"packageName\" : \"com.oppo.market\"\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"brand\" : [\"huawei\"],\n" +
                "\t\t\t\"ignorePkgCheck\" : false,\n" +
                "\t\t\t\"packageName\" : \"com.huawei.appmarket\"\n" +
                "\t\t}\n" +
                "\t]\n" +
                "}"

        // The built-in config is parsed before the request is sent, so the market entries apply
        // while the remote request is pending or if it fails.
        parseConfig(default)

        HttpProtocolUtils.get(url, ConfigFetchCallback(url))
    }

    fun launchScheme(context: Context, openScheme: String, packageName: String?, message: String?, info: ZTReportHelper.ZTReportInfo?) {
        // With no visible activity to host a dialog, or no message to show, the scheme opens at
        // once. Otherwise the user confirms first, and DialogClickListener repeats the same jump
        // and report.
        val activity = ActivityUtils.getTopActivity()
        if (activity == null || TextUtils.isEmpty(message)) {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(packageName)) {
                bundle.putString("schemePackageName", packageName)
            }
            ActivityRouteManager.getInstance().jump(context, openScheme, bundle)
            ZTReportHelper.reportJump(info, null, openScheme)
        } else {
            // message is non-null here because the null or empty case took the first branch.
            DialogUtil.showConfirmDialog(activity, "", message!!, "取消", "确认 ", DialogClickListener(packageName, context, openScheme, info))
        }
        Logger.info("DownloadModule", "launcher:$packageName ; $openScheme")
    }

    fun goToMark(context: Context, deepLink: String?, pkgName: String?, extra: String?) {
        // The request is recorded first. DeepLinkJumpCallback then chooses between the server's
        // link, deepLink and the store page.
        val properties = SafeProperties()
        properties["deepLink"] = deepLink ?: ""
        properties["pkgName"] = pkgName ?: ""
        MtaHelper.traceEvent("go_to_mark", properties)
        requestManufacturerDeepLink(pkgName, extra, DeepLinkJumpCallback(context, pkgName, deepLink))
    }

    fun goToMarket(context: Context, packageName: String?): Boolean {
        var marketPkg = ""
        val properties = SafeProperties()
        properties["pkgName"] = packageName ?: ""
        MtaHelper.traceEvent("go_to_mark_default", properties)
        if (packageName == null || packageName.isEmpty()) {
            Logger.info("DownloadModule", "go2Market fail pkgName is null")
            return false
        }
        if (TextUtils.isEmpty(brand)) {
            brand = DeviceUtils.getBrand()
        }
        val recommendScheme = buildMarketScheme(packageName)
        if (SchemeCheckUtils.isInstalled(context, null, recommendScheme, null)) {
            ActivityRouteManager.getInstance().jump(context, recommendScheme)
            Logger.info("DownloadModule", "go2Market xiaomi success system market pkgName:$packageName,recommendScheme:$recommendScheme, brand:$brand")
            return true
        }

        val mechantMarket = mallConfig
        // An entry supplies a market package only when ignorePkgCheck is false. Otherwise
        // marketPkg stays empty and the next tier is skipped.
        if (mechantMarket != null && mechantMarket.ignorePkgCheck == false) {
            val mechantPkgName = mechantMarket.packageName
            if (!mechantPkgName.isNullOrEmpty()) {
                marketPkg = mechantPkgName
            }
        }
        if (!TextUtils.isEmpty(marketPkg) && SchemeCheckUtils.isInstalled(context, marketPkg, "market://details", null)) {
            ActivityRouteManager.getInstance().jump(context, "market://details?id=$packageName&schemePackageName=$marketPkg")
            Logger.info("DownloadModule", "go2Market success system market pkgName:$packageName,marketPkg:$marketPkg, brand:$brand")
            return true
        }

        if (ActivityRouteManager.getInstance().jump(context, "market://details?id=$packageName")) {
            Logger.info("DownloadModule", "go2Market success market pkgName:$packageName, brand:$brand")
        } else {
            ToastUtil.show("跳转商城失败")
            if (TextUtils.isEmpty(model)) {
                model = DeviceUtils.getModel()
            }
            Logger.info("DownloadModule", "go2Market fail pkgName:$packageName,marketPkg:$marketPkg, brand:$brand, model:$model")
        }
        return false
    }

    /**
     * Returns true only when the URI parses, SchemeCheckUtils reports that it can open it, and the
     * route jump succeeds. The trace event is sent only on success, and any exception gives false.
     */
    internal fun openDeepLink(context: Context, deepLink: String?, pkgName: String?): Boolean {
        if (deepLink == null || deepLink.isEmpty()) {
            return false
        }

        try {
            val uri = Uri.parse(deepLink)
            if (SchemeCheckUtils.canOpen(context, uri)) {
                val result = ActivityRouteManager.getInstance().jump(context, deepLink)
                if (result) {
                    val properties = SafeProperties()
                    properties["deepLink"] = deepLink
                    properties["pkgName"] = pkgName ?: ""
                    MtaHelper.traceEvent("jump_deep_link", properties)
                }
                return result
            }
        } catch (e: Exception) {
            Logger.exception(e)
        }
        return false
    }

    /**
     * A missing pkgName or manufacturer answers the callback at once with an empty link, which it
     * treats as no link. Otherwise the answer comes through ManufacturerDeepLinkCallback.
     */
    private fun requestManufacturerDeepLink(pkgName: String?, extra: String?, callback: DeepLinkCallback) {
        if (pkgName.isNullOrEmpty()) {
            callback.onDeepLink("")
            return
        }

        val manufacturer = Build.MANUFACTURER
        if (manufacturer.isNullOrEmpty()) {
            callback.onDeepLink("")
            return
        }

        ManufacturerDeepLinkProtocol(manufacturer, pkgName, extra).post(ManufacturerDeepLinkCallback(callback))
    }

    /**
     * All steps run in order inside one try. An exception is logged and skips the remaining steps,
     * while settings already applied stay in effect.
     */
    internal fun parseConfig(result: String?) {
        try {
            val config = GsonUtils.fromJson(result, DownloadConfigEntity::class.java)

            // Empty lists are turned into null before they are passed on.
            DownloadManagerV2.getInstance().setForbidUrls(config.forbidUrls?.takeIf { it.isNotEmpty() }, config.containForbidUrls?.takeIf { it.isNotEmpty() })
            DownloadManagerV2.getInstance().enableH5DefaultDownload = config.enableH5DefaultDownload ?: false

            // For each existing download task, the stored launcher info is looked up by the task's
            // key. The task is removed when its reserveId appears in forbidApps.
            config.forbidApps?.takeIf { it.isNotEmpty() }?.run {
                DownloadManagerV2.getInstance().getDownloadStates()?.takeIf { it.isNotEmpty() }?.forEach {
                    if (TextUtils.isEmpty(it.key)) return@forEach
                    val app1 = DownloadInfoHelper.getInfo(it.key, AppLauncherInfo::class.java)
                    if (app1 is AppLauncherInfo && !TextUtils.isEmpty(app1.reserveId) && this.contains(
                            app1.reserveId
                        )
                    ) {
                        DownloadManagerV2.getInstance().removeTask(it.key)
                    }
                }
            }

            // Brand matching below needs the brand, so it is looked up here if it is not yet
            // known.
            if (brand.isNullOrEmpty()) brand = DeviceUtils.getBrand()

            // The brand is lowercased with the default locale, and the first entry whose brand
            // contains it becomes mallConfig. Example: device brand "Acme" becomes "acme" and
            // matches an entry with brand ["acme"].
            config.mallPkgConfigs?.apply {
                brand?.lowercase(Locale.getDefault())?.run {
                    this@apply.firstOrNull { it.brand?.contains(this) == true }?.run {
                        mallConfig = this
                    }
                }
            }

        } catch (e: Exception) {
            Logger.exception(e)
        }
    }

    /**
     * Fills %s in the matched entry's scheme with packageName. It returns null when no entry
     * matched or the scheme is empty.
     */
    private fun buildMarketScheme(packageName: String): String? {
        val config = mallConfig

        config?.scheme?.run {
            if (isNotEmpty()) {
                return String.format(this, packageName)
            }
        }

        return null
    }

    @TopicSubscribe(topic = "lol_app_add_download_task")
    fun onAddDownloadTask(downloadUrl: String) {
        if (TextUtils.isEmpty(downloadUrl)) return
        val downloadInfo = DownloadInfoHelper.getInfo(downloadUrl, DownloadInfoHelper.DownloadInfo::class.java)
        if (downloadInfo !is DownloadInfoHelper.DownloadInfo || TextUtils.isEmpty(downloadInfo.reserveId)) {
            Logger.error("DownloadModule", "onAddDownloadTask url:$downloadUrl,gameInfo:$downloadInfo")
            return
        }
        val requestJson = JsonObject().apply {
            addProperty("game_id", downloadInfo.reserveId)
        }

        ProtocolRequest().setPath("/go/game_act/report_download").setBody(requestJson.toString())
            .send(DownloadTaskReportCallback(downloadUrl))
    }

    @TopicSubscribe(topic = "remove_download_task")
    fun onRemoveDownloadTask(map: Map<String, String>?) {
        if (AppConfig.isMainProcess()) {
            map?.let {
                Logger.info("DownloadModule", "onRemoveDownloadTask map:${map["url"]}")
                if (!TextUtils.isEmpty(it["url"])) {
                    DownloadManagerV2.getInstance().removeTask(it["url"])
                }
            }
        }
    }
}
