/*
 * Sends the user to an app, deep link or store page, and keeps the download rules in line with a
 * configuration. fetchRemoteConfig applies a built-in default through parseConfig and then
 * requests a remote version, whose callback parses it again so remote values override the
 * defaults. parseConfig feeds forbidden urls and apps into DownloadManagerV2 and picks the store
 * entry for the device brand, which goToMarket later reads. openManufacturerLink resolves a deep
 * link through the server and falls back to a scheme or the market.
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
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.net.header.HttpHeaders
import com.tencent.container.protocol.ProtocolRequest
import com.tencent.download.DownloadInfoHelper
import com.tencent.download.DownloadManagerV2
import com.tencent.download.ZTReportHelper
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.download.extend.protocol.DirectInvestmentProtocol
import com.tencent.mlol.download.extend.protocol.DownloadConfigEntity
import com.tencent.mlol.download.extend.protocol.MallPkgConfigEntity
import com.tencent.wgx.utils.DeviceUtils
import com.tencent.wgx.utils.dialog.DialogUtil
import com.tencent.wgx.utils.toast.ToastUtil
import java.util.Locale

/**
 * 多渠道打开下载连接
 */
object MarketJumpManager {
    /**
     * Device brand, read lazily from DeviceUtils by goToMarket or parseConfig and then reused.
     */
    private var brand: String? = null

    private var model: String? = null
    /**
     * 远程配置是否已成功拉取
     */
    internal var configLoaded = false

    /**
     * Store entry chosen by parseConfig for this brand; while it is null, buildMarketScheme
     * returns null and goToMarket uses no store package.
     */
    private var mallPkgConfig: MallPkgConfigEntity? = null

    /**
     * 配置文件初始化
     */
    fun fetchRemoteConfig() {
        // 已经初始化过，则不需要重新从远程服务器上获取了
        if (configLoaded) {
            // Only ConfigFetchCallback sets configLoaded, after a successful response, so each
            // call before that repeats the default parse and the request.
            return
        }

        // 订阅消息事件
        EventCenter.getInstance().register(this)

        // 请求必要的设置项
        val url = AppConfig2.buildUrl("https://" + AppConfig2.host + "/go/zone/kv_tree?key=download_launch_conf")
        // Built-in default with four store entries, each keyed by a list of lowercase brand names.
        // Only the first entry has a scheme template, so the others build no scheme until a remote
        // config supplies one.
        val configStr = "{\n" +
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
        // 先使用本地默认配置
        parseConfig(configStr)

        // Asynchronous; the callback later parses the remote body, or the cached copy, over the
        // defaults just applied.
        HttpProtocolUtils.getWithCookies(url, HttpHeaders.create(), ConfigFetchCallback(url))
    }

    /**
     * 打开厂商渠道
     */
    fun openManufacturerLink(context: Context, scheme: String?, pkgName: String?, eventPages: String?) {
        requestDeepLink(pkgName, eventPages, DeepLinkJumpListener(context, scheme, pkgName))
    }

    /**
     * 启动应用
     */
    fun launchApp(context: Context, openScheme: String, pkgName: String?, appName: String?, info: ZTReportHelper.ZTReportInfo?) {
        // Confirmation needs a top activity and a non-empty app name; without either, the app is
        // launched at once.
        val activity = ActivityUtils.getTopActivity()
        if (activity != null && !TextUtils.isEmpty(appName)) {
            // The positive button performs the same jump and report as the else branch, through
            // LaunchConfirmListener.
            DialogUtil.showConfirmDialog(activity, "", appName!!, "取消", "确认 ",
                    LaunchConfirmListener(pkgName, context, openScheme, info))
        } else {
            val bundle = Bundle()
            if (!TextUtils.isEmpty(pkgName)) {
                bundle.putString("schemePackageName", pkgName)
            }
            ActivityRouteManager.getInstance().jump(context, openScheme, bundle)
            ZTReportHelper.reportLaunch(info, null, openScheme)
        }
        // Logged as soon as the dialog is shown, before any confirmation.
        Logger2.info("DownloadModule", "launcher:$pkgName ; $openScheme")
    }

    /**
     * 跳转到应用市场
     * @param context 上下文
     * @param pkgName APP包名
     */
    fun goToMarket(context: Context, pkgName: String?): Boolean {
        if (pkgName.isNullOrEmpty()) {
            Logger2.info("DownloadModule", "go2Market fail pkgName is null")
            return false
        }

        if (TextUtils.isEmpty(brand)) {
            brand = DeviceUtils.getBrand()
        }

        val recommendScheme: String? = buildMarketScheme(pkgName)
        // 判断系统应用市场是否可以直接跳转详情页
        if (SchemeCheckUtils.isInstalled(context, null, recommendScheme, null)) {
            // First route: the brand store's own detail page, used only when something handles the
            // built scheme.
            ActivityRouteManager.getInstance().jump(context, recommendScheme)
            Logger2.info("DownloadModule", "go2Market xiaomi success system market pkgName:$pkgName,recommendScheme:$recommendScheme, brand:$brand")
            return true
        }

        var marketPkg = ""
        val config = mallPkgConfig
        // The store package is used only when ignorePkgCheck is exactly false.
        if (config != null && config.ignorePkgCheck == false && !config.packageName.isNullOrEmpty()) {
            marketPkg = config.packageName
        }
        // 如果可以的话使用另外的方式
        if (!TextUtils.isEmpty(marketPkg) && SchemeCheckUtils.isInstalled(context, marketPkg, "market://details", null)) {
            ActivityRouteManager.getInstance().jump(context,
                    "market://details?id=$pkgName&schemePackageName=$marketPkg")

            Logger2.info("DownloadModule", "go2Market success system market pkgName:$pkgName,marketPkg:$marketPkg, brand:$brand")
            return true
        }

        // 兜底直接跳转应用市场
        if (ActivityRouteManager.getInstance().jump(context, "market://details?id=$pkgName")) {
            Logger2.info("DownloadModule", "go2Market success market pkgName:$pkgName, brand:$brand")
        } else {
            ToastUtil.show("跳转商城失败")
            if (model.isNullOrEmpty()) {
                // The model is fetched only here, for the failure log.
                model = DeviceUtils.getModel()
            }
            Logger2.info("DownloadModule", "go2Market fail pkgName:$pkgName,marketPkg:$marketPkg, brand:$brand, model:$model")
        }
        return false
    }

    /**
     * 跳转deepLink
     * @param context 上下文
     * @param deepLink deepLink链接
     */
    internal fun launchDeepLink(context: Context, deepLink: String?): Boolean {
        // Rejects null and empty links, so listeners can pass a missing result straight in.
        if (deepLink.isNullOrEmpty()) {
            return false
        }

        try {
            // Parsing and the handler check sit inside the try, so an exception is logged and
            // gives false instead of reaching the caller.
            val uri = Uri.parse(deepLink)
            if (SchemeCheckUtils.canOpen(context, uri)) {
                return ActivityRouteManager.getInstance().jump(context, deepLink)
            }
        } catch (e: Exception) {
            Logger2.exception(e)
        }

        return false
    }

    /**
     * 请求获取deepLink
     */
    private fun requestDeepLink(pkgName: String?, appName: String?, listener: DeepLinkListener) {
        // Both early exits call the listener at once with an empty string, which sends
        // DeepLinkJumpListener on to its fallbacks.
        if (pkgName.isNullOrEmpty()) {
            listener.onDeepLink("")
            return
        }

        val manufacture = Build.MANUFACTURER
        if (manufacture.isNullOrEmpty()) {
            listener.onDeepLink("")
            return
        }

        // The eventPages value from openManufacturerLink arrives here as appName.
        val protocol = DirectInvestmentProtocol(manufacture, pkgName, appName)
        protocol.post(DeepLinkCallback(listener))
    }

    /**
     * 根据配置拼接scheme地址
     * @param pkgName app包名
     * @return 拼接的url地址
     */
    private fun buildMarketScheme(pkgName: String?): String? {
        val scheme = mallPkgConfig?.scheme
        if (!scheme.isNullOrEmpty()) {
            return String.format(scheme, pkgName)
        }

        return null
    }

    /**
     * 解析配置文件
     */
    internal fun parseConfig(result: String?) {
        try {
            // An exception at any step ends the method: earlier steps stay applied and
            // mallPkgConfig keeps its value.
            val config = GsonUtils.fromJson(result, DownloadConfigEntity::class.java)

            // Empty lists are turned into null, so DownloadManagerV2 gets null whether a list is
            // absent or empty.
            var domainUrl: List<String>? = config.forbidUrls
            if (domainUrl != null && domainUrl.isEmpty()) {
                domainUrl = null
            }

            var forbidRegex: List<String>? = config.containForbidUrls
            if (forbidRegex != null && forbidRegex.isEmpty()) {
                forbidRegex = null
            }

            DownloadManagerV2.getInstance().setForbidUrls(domainUrl, forbidRegex)

            // A missing flag sets H5 default download to off, and each parse overwrites the
            // previous value.
            DownloadManagerV2.getInstance().enableH5DefaultDownload = (config.enableH5DefaultDownload ?: false)

            var forbidApps: List<String>? = config.forbidApps
            if (forbidApps != null && forbidApps.isEmpty()) {
                forbidApps = null
            }

            // Removes existing tasks whose stored AppLauncherInfo has a reserveId in forbidApps;
            // tasks without that info are kept.
            if (forbidApps != null) {
                var downloadTasks = DownloadManagerV2.getInstance().getDownloadStates()
                if (downloadTasks != null && downloadTasks.isEmpty()) {
                    downloadTasks = null
                }

                if (downloadTasks != null) {
                    for (bean in downloadTasks) {
                        if (!TextUtils.isEmpty(bean.key)) {
                            val extend = DownloadInfoHelper.getInfo(bean.key, AppLauncherInfo::class.java)
                            if (extend is AppLauncherInfo) {
                                val launcherInfo = extend as AppLauncherInfo?
                                if (launcherInfo != null && !TextUtils.isEmpty(launcherInfo.reserveId)
                                        && forbidApps.contains(launcherInfo.reserveId)) {
                                    // 如果当前下载的游戏列表中在禁止下载列表了，则删除下载任务
                                    DownloadManagerV2.getInstance().removeTask(bean.key)
                                }
                            }
                        }
                    }
                }
            }

            if (brand.isNullOrEmpty()) {
                brand = DeviceUtils.getBrand()
            }

            val configs = config.mallPkgConfigs
            if (configs != null) {
                // Matches the lowercased device brand against each entry's brand list, so a brand
                // reported as XYZ selects the entry listing xyz. The first match wins. If nothing
                // matches, the previous choice stays, so a remote config that lacks this brand
                // keeps the default entry.
                val sysConfig = configs.firstOrNull { it.brand != null && it.brand!!.contains(brand?.toLowerCase(Locale.getDefault())) }
                if (sysConfig != null) {
                    mallPkgConfig = sysConfig
                }

            }
        } catch (e: Exception) {
            Logger2.exception(e)
        }
    }

    /**
     * Called through EventCenter once fetchRemoteConfig has registered this object; takes the url
     * of a newly added download task.
     */
    @TopicSubscribe(topic = "lol_app_add_download_task")
    fun onAddDownloadTask(downloadUrl: String) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return
        }

        // Only tasks whose stored DownloadInfo has a reserveId are reported, as game_id; all other
        // tasks are logged as errors.
        val extra = DownloadInfoHelper.getInfo(downloadUrl, DownloadInfoHelper.DownloadInfo::class.java)
        if (extra is DownloadInfoHelper.DownloadInfo) {
            val gameInfo = extra as DownloadInfoHelper.DownloadInfo?
            if (!TextUtils.isEmpty(gameInfo!!.reserveId)) {
                val params = JsonObject()
                params.addProperty("game_id", gameInfo.reserveId)
                val request = ProtocolRequest()
                request.setPath("/go/game_act/report_download").setBody(params.toString()).send(ReportCallback(downloadUrl))
                return
            }
        }

        Logger2.error("DownloadModule", "onAddDownloadTask url:$downloadUrl,gameInfo:$extra")
    }

    @TopicSubscribe(topic = "remove_download_task")
    fun onRemoveDownloadTask(map: Map<String, String>?) {
        // Works only in debug builds; the url entry names the task to remove, and a missing or
        // empty url does nothing.
        if (!AppConfig2.isDebug() || map == null) {
            return
        }

        Logger2.info("DownloadModule", "onRemoveDownloadTask map:" + map["url"])

        if (!TextUtils.isEmpty(map["url"])) {
            DownloadManagerV2.getInstance().removeTask(map["url"])
        }
    }
}
