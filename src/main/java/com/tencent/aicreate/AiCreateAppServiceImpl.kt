/*
 * Implements the host-app side of the AI creation service by forwarding each call to the app's own
 * subsystems: route jumps, login and account state, logging, MTA reports, event-center broadcasts,
 * permission requests, HTTP calls and ServiceLocator lookups. Most methods are stateless one-step
 * delegations. The two request methods share one path: buildUrl resolves the address,
 * HttpProtocolUtils sends it, and dispatchResponse turns the callback into a listener call posted
 * to the UI thread through a small Runnable class per outcome.
 */
package com.tencent.aicreate

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PermissionUtils
import com.google.gson.Gson
import com.tencent.base.http.HttpProtocol
import com.tencent.base.http.HttpProtocolUtils
import com.tencent.base.http.ProtocolPriority
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.app.AppContext
import com.tencent.container.net.header.HttpHeaders
import com.tencent.container.net.url.UrlEncoder
import com.tencent.icreate.api.IAiCreateAppService
import com.tencent.icreate.api.INetworkStatusListener
import com.tencent.icreate.api.PermissionCallback
import com.tencent.icreate.utils.LogLevel
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lol.permission.PermissionMapper
import com.tencent.lol.permission.PermissionHelper
import com.tencent.lol.report.BeaconHelper
import com.tencent.mlol.community.api.ICommunityService
import com.tencent.mlol.contentcreation.impl.R
import com.tencent.mlol.downloadcenter.api.IDownloadCenterService
import com.tencent.qt.qtl.account.AccountManager
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.qt.qtl.game_role.GameRoleLauncher
import com.tencent.qtl.module_account.game_role.listener.LaunchListener
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegamex.service.ServiceLocator
import java.nio.charset.Charset
import java.util.LinkedHashMap
import java.util.Properties
import org.json.JSONObject

/**
 * ai 创作能力 app 需要对外提供的能力实现类
 */
class AiCreateAppServiceImpl : IAiCreateAppService {

    /**
     * 打开频道绑定
     * @param channelId 频道 id：1-b 站 2-虎牙 3-斗鱼
     */
    override fun openChannelBinding(channelId: String) {
        // Any other id maps to an empty scheme, which is still handed to the router; the jump
        // starts from the current top activity.
        var schemeUrl = when (channelId) {
            "1" -> "valpage://auth_bilibili"//b 站频道
            "2" -> "valpage://auth_huya"//虎牙频道
            "3" -> "valpage://auth_douyu"//斗鱼频道
            else -> ""
        }
        ActivityRouteManager.getInstance().jump(ActivityUtils.getTopActivity(), schemeUrl)
    }

    /**
     * 获取登录 id
     */
    override fun loginUserID(): String {
        // Falls back to an empty string when the app context has no uuid, so callers never receive
        // null.
        return AppContext.getUuid() ?: ""
    }

    /**
     * 获取 Scheme
     */
    override fun getActionScheme(): String {
        return "valaction"
    }

    /**
     * 获取 Scheme
     */
    override fun getPageScheme(): String {
        // Matches the prefix of the channel-binding links built in openChannelBinding.
        return "valpage"
    }

    /**
     * 是否已登录
     */
    override fun isLogin(): Boolean {
        return AppContext.isLogin()
    }

    /**
     * 上报时附带的业务自定义属性
     */
    override fun extBusinessData(): MutableMap<String, Any> {
        // LinkedHashMap keeps insertion order, so the keys come out as appName, appVer, appBuId,
        // devId, devMod; nullable sources are replaced by empty strings rather than left out.
        val extBusinessData = LinkedHashMap<String, Any>()
        val appName: String = Utils.getApp().resources.getString(R.string.app_name)
        // 设置 app 名称
        extBusinessData.put("appName", appName)
        val appVer = AppConfig2.getVersionName(Utils.getApp()) ?: ""
        // 设置 app 版本
        extBusinessData.put("appVer", appVer)
        // 设置 app 业务 Id
        val appId = Utils.getApp().packageName ?: ""
        extBusinessData.put("appBuId", appId)
        // 设置设备 id
        extBusinessData.put("devId", BeaconHelper.getQimei36OrDefault() ?: "")
        // 设置手机型号
        extBusinessData.put("devMod", DeviceUtils.getModel())
        return extBusinessData
    }

    /**
     * 获取登录账号 uin，按登录类型取值
     */
    override fun loginUin(): String {
        // Login types 1 and 5 both yield the numeric uin as a decimal string, type 2 yields the
        // open id (empty if null), and any other type an empty string; for example, type 5 with
        // uin 12345 returns "12345".
        return when(AppContext.getLoginType()) {
            1 -> AppContext.getNumericUin().toString()
            2 -> AppContext.getOpenId() ?: ""
            5 -> AppContext.getNumericUin().toString()
            else -> ""
        }
    }

    /**
     * Serializes each account with Gson into a JSONObject, adds isMainRole and scene, and collects
     * the JSON text; a null account list yields an empty list.
     */
    private fun collectAccountJson(gameId: String): List<String> {
        return mutableListOf<String>().also {
            AccountManager.getAccountList()?.forEach { account ->
                try {
                    // Each account has its own try, so an account that fails to convert is logged
                    // and skipped while the rest are still returned.
                    val accountJson = JSONObject(Gson().toJson(account))
                    var isMainRole = 0
                    var scene: String? = ""
                    // The main role for gameId is looked up again for every account; if there is
                    // none, isMainRole stays 0 and scene stays empty.
                    GameRoleHelper.getMainRole(gameId)?.let { mr ->
                        if (!mr.uuid.isNullOrEmpty() && mr.uuid == account.selfUuid) {
                            isMainRole = 1
                        }
                        // Unlike the flag above, this comparison has no emptiness check, so scene
                        // is copied on any equal pair of uuids.
                        if (mr.uuid == account.selfUuid) {
                            scene = mr.scene
                        }
                    }
                    // For example, an account whose selfUuid equals a non-empty main-role uuid
                    // gets isMainRole 1 and that role's scene; other accounts get 0 and an empty
                    // scene.
                    accountJson.put("isMainRole", isMainRole)
                    accountJson.put("scene", scene)
                    it.add(accountJson.toString())
                } catch (e: Exception) {
                    Logger2.exception(e)
                }
            }
        }
    }

    override fun getAccountList(gameId: String): List<String> {
        return collectAccountJson(gameId)
    }

    /**
     * 日志打印
     */
    override fun log(logLevel: LogLevel, tag: String, msg: String) {
        Logger2.apply {
            when (logLevel) {
                // VERBOSE has no separate level here and is written at info; the else branch logs
                // at debug.
                LogLevel.VERBOSE -> info(tag, msg)
                LogLevel.DEBUG   -> debug(tag, msg)
                LogLevel.INFO    -> info(tag, msg)
                LogLevel.WARNING -> warn(tag, msg)
                LogLevel.ERROR   -> error(tag, msg)
                LogLevel.FATAL   -> fatal(tag, msg)
                else             -> debug(tag, msg)
            }
        }
    }

    /**
     * 描述：发布视频成功通知
     */
    override fun onPublished(vidOrUrl: String) {
        // Subscribers receive the bare event name with no payload.
        EventCenter.getInstance().post("on_video_publish_finished")
    }

    /**
     * 转发通知
     */
    override fun shareNotification(vid: String, title: String, desc: String, coverUrl: String,
        width: Int, height: Int, shareUrl: String, fromAddr: String,
        topicList: java.util.ArrayList<java.util.HashMap<String, String>>, visibilityMode: String) {
        // Builds the payload posted with the share event; width and height are stored as Int, and
        // topicList keeps its list type.
        val extParams = mutableMapOf<String, Any?>()
        extParams["vid"] = vid
        extParams["title"] = title
        extParams["desc"] = desc
        extParams["coverUrl"] = coverUrl
        extParams["width"] = width
        extParams["height"] = height
        extParams["shareUrl"] = shareUrl
        extParams["fromAddr"] = fromAddr
        extParams["topicList"] = topicList
        EventCenter.getInstance().post("on_video_share_event", extParams)
    }

    /**
     * A null key from the community service becomes an empty string.
     */
    override fun getListKey(gameId: String): String {
        // 获取社区动态列表的 listKey
        return ServiceLocator.getService(ICommunityService::class.java).getMomentsListKey(gameId) ?: ""
    }

    /**
     * 通过 uri 跳转 QTL 页面
     */
    override fun openQtlPage(context: Context, uri: String): Unit {
        // Unlike openChannelBinding, the caller supplies the context the jump starts from.
        ActivityRouteManager.getInstance().jump(context, uri)
    }

    /**
     * Mta 上报
     */
    override fun report(event: String, properties: Properties) {
        MtaHelper.traceEvent(event, properties)
    }

    override fun openRoleChange(context: Context, gameId: String, areaId: Int?, roleId: String?,
        scene: String, listener: IAiCreateAppService.OnRoleExchangeListener?) {
        // An empty game id reports an empty scene to the listener at once, without launching
        // anything.
        if (gameId.isNullOrEmpty()) {
            listener?.onCallback("")
            return
        }
        // The listener gets the scene passed in on success, and an empty string on failure.
        GameRoleLauncher.launch(context, gameId, areaId!!, roleId, scene, false,
            false, false, object : LaunchListener {
                override fun onLaunchSuccess(data: Any?) {
                    listener?.onCallback(scene ?: "")
                }

                override fun onLaunchFail() {
                    listener?.onCallback("")
                }
            })
    }

    override fun requestPermission(activity: Activity, permission: String, callback: PermissionCallback) {
        // The permission string is first mapped to the name PermissionHelper expects; an unmapped
        // permission is reported as denied at once, without prompting the user.
        var permissionName = PermissionMapper.instance.getPermissionName(permission)
        if (permissionName.isNullOrEmpty()) {
            callback?.onDenied()
        } else {
            PermissionHelper.request(activity, permissionName,
                object : PermissionUtils.SimpleCallback {

                    override fun onDenied() {
                        callback?.onDenied()
                    }

                    override fun onGranted() {
                        callback?.onGranted()
                    }
                })
        }
    }

    /**
     * 发起GET请求
     * @param uri 请求地址，hasHost 为 false 时只传 path，会拼接默认域名
     */
    override fun requestGet(uri: String, hasHost: Boolean, params: Map<String, String>, header: Map<String, String>, listener: INetworkStatusListener) {
        // Any exception while building or sending is logged and reported as failure -1; in that
        // case the listener is called on the current thread rather than posted to the UI thread.
        try {
            val pageUrl = buildUrl(uri, hasHost)
            val parsedUri = Uri.parse(pageUrl)
            // Headers are chosen by the host of the built URL, which is the configured host when
            // hasHost is false.
            val headers = HttpHeaders.forHost(parsedUri.host)

            // The full URL goes through UrlEncoder and then AppConfig2.resolveUrl; the caller's
            // header map is sent alongside the host headers.
            HttpProtocolUtils.getWithHeaders(
                    AppConfig2.resolveUrl(UrlEncoder.encode(pageUrl)),
                    headers,
                    header,
                    ProtocolPriority.Normal,
                    object : HttpProtocol.Callback {
                        override fun onFinished(errCode: HttpProtocol.ErrorCode, d: HttpProtocol.Response?) {
                            dispatchResponse(errCode, d, listener)
                        }
                    })
        } catch (throwable: Exception) {
            Logger2.exception(throwable)
            listener.onFailure(-1, "请求失败")
        }
    }

    /**
     * POST 一个请求
     * @param uri 请求地址，hasHost 为 false 时只传 path，会拼接默认域名
     */
    override fun requestPost(uri: String, hasHost: Boolean, params: Map<String, Any>, header: Map<String, String>, listener: INetworkStatusListener) {
        try {
            val pageUrl = buildUrl(uri, hasHost)
            val parsedUri = Uri.parse(pageUrl)
            val headers = HttpHeaders.forHost(parsedUri.host)
            // params is serialized as a JSON object body; if building it throws, the catch below
            // logs the exception and reports failure -1.
            val jsonData = JSONObject(params as MutableMap<Any?, Any?>).toString()

            // Unlike requestGet, the URL here is not passed through UrlEncoder.
            HttpProtocolUtils.postJsonWithHeaders(
                    AppConfig2.resolveUrl(pageUrl),
                    headers,
                    jsonData,
                    header,
                    ProtocolPriority.Normal,
                    object : HttpProtocol.Callback {
                        override fun onFinished(errCode: HttpProtocol.ErrorCode, d: HttpProtocol.Response?) {
                            dispatchResponse(errCode, d, listener)
                        }
                    })
        } catch (throwable: Exception) {
            Logger2.exception(throwable)
            listener.onFailure(-1, "请求失败")
        }
    }

    /**
     * 拼接完整的 url
     */
    private fun buildUrl(uri: String, hasHost: Boolean): String {
        // When the alternate host is enabled, it replaces the default host for relative paths;
        // absolute URIs are returned untouched.
        val webDomain = "https://" + AppConfig2.host
        val stWebDomain = if(AppConfig2.useAlternateHost()) { "https://" + AppConfig2.alternateHost } else { webDomain }

        return if (!hasHost) {
            stWebDomain + uri
        } else {
            uri
        }
    }

    /**
     * 派发网络请求回调
     */
    private fun dispatchResponse(errCode: HttpProtocol.ErrorCode?, d: HttpProtocol.Response?,
        listener: INetworkStatusListener?) {
        try {
            // The body is read into a string first, and the response is closed afterwards on every
            // success path.
            if (errCode == HttpProtocol.ErrorCode.Succeeded) {
                val string = d?.asText(Charset.defaultCharset())
                d?.close()

                // An empty or missing body counts as a separate failure, code -2, rather than a
                // success with an empty string.
                if (TextUtils.isEmpty(string)) {
                    ThreadUtils.runOnUiThread(EmptyResultRunnable(listener))
                    return
                }
                ThreadUtils.runOnUiThread(SuccessRunnable(listener, string))
            } else {
                // Every non-success error code becomes -1; the specific code is not passed on.
                ThreadUtils.runOnUiThread(FailureRunnable(listener))
            }
        } catch (throwable: Exception) {
            // Exceptions while reading are also delivered on the UI thread, where
            // ExceptionRunnable logs them and reports -1.
            ThreadUtils.runOnUiThread(ExceptionRunnable(throwable, listener))
        }
    }

    /**
     * Each Runnable carries one outcome to the UI thread; listener is nullable, so a missing
     * listener drops the result without notice.
     */
    private inner class SuccessRunnable(val listener: INetworkStatusListener?, val string: String?) : Runnable {
        override fun run() {
            listener?.onSuccess(string ?: "")
        }
    }

    private inner class EmptyResultRunnable(val listener: INetworkStatusListener?) : Runnable {
        override fun run() {
            listener?.onFailure(-2, "返回为空")
        }
    }

    private inner class FailureRunnable(val listener: INetworkStatusListener?) : Runnable {
        override fun run() {
            listener?.onFailure(-1, "请求失败")
        }
    }

    private inner class ExceptionRunnable(val throwable: Exception, val listener: INetworkStatusListener?) : Runnable {
        override fun run() {
            Logger2.exception(throwable)
            listener?.onFailure(-1, "请求失败")
        }
    }


    /**
     * 获取已存在的视频路径
     */
    override fun getExistVideoPath(vid: String): String? {
        // The download center's result is returned directly, null included.
        return ServiceLocator.getService(IDownloadCenterService::class.java).getExistVideoPath(vid)
    }

}
