/*
 * Defines the callbacks the host app passes to AiCreate.init, covering login identity, HTTP
 * requests, permissions, logging, reporting, sharing and page navigation. AiCreate hands the
 * stored instance out through appService and reads getPageScheme from it to build its default
 * launcher route.
 */
package com.tencent.icreate.api

import android.app.Activity
import android.content.Context
import com.tencent.icreate.utils.LogLevel
import java.util.Properties

/**
 * An implementation must be passed to AiCreate.init before AiCreate.appService is read, or that
 * getter's cast throws.
 */
interface IAiCreateAppService {

    /**
     * 拉起QTL app页面
     * @param context 上下文
     * @param uri qt scheme参数
     */
    fun openQtlPage(context: Context, uri: String)

    /**
     * 已发布
     */
    fun onPublished(vidOrUrl: String)

    /**
     * 是否登录
     */
    fun isLogin(): Boolean

    /**
     * 登录的uin
     */
    fun loginUin(): String

    /**
     * 登录的uid
     */
    fun loginUserID(): String

    /**
     * 获取存在视频的本地路径。有返回值表示存在；否则表示不存在
     */
    fun getExistVideoPath(vid: String): String?

    /**
     * 获取SDK请求的键
     */
    fun getListKey(gameId: String): String

    /**
     * 获取帐号列表
     */
    fun getAccountList(gameId: String): List<String>

    /**
     * 上报埋点
     */
    fun report(event: String, properties: Properties)

    /**
     * 分享通知
     */
    fun shareNotification(vid: String, title: String, desc: String, coverUrl: String, width: Int, height: Int,
                          shareUrl: String, fromAddr: String, topicList: java.util.ArrayList<java.util.HashMap<String, String>>,
                          visibilityMode: String)

    /**
     * 开启渠道绑定
     */
    fun openChannelBinding(channelId: String)

    /**
     * 获取Scheme端
     */
    fun getActionScheme(): String

    /**
     * 获取页面路由的Scheme端
     */
    fun getPageScheme(): String

    /**
     * 日志接口
     */
    fun log(logLevel: LogLevel, tag: String, msg: String)

    /**
     * 拍摄扩展参数(用于数据上报)
     */
    fun extBusinessData() : MutableMap<String, Any>

    /**
     * 角色切换页面
     */
    fun openRoleChange(context: Context, gameId: String, areaId: Int?, roleId: String?, scene: String, listener: OnRoleExchangeListener? = null)
    /**
     * 角色切换页面结果回调
     */
    interface OnRoleExchangeListener{
        // Receives the outcome of role switching as a plain string. openRoleChange defaults its
        // listener to null, so callers may pass none and get no callback.
        fun onCallback(result:String)
    }
    /**
     * HTTP GET请求
     */
    fun requestGet(uri: String, hasHost: Boolean, params: Map<String, String>, header: Map<String, String>, listener: INetworkStatusListener)

    /**
     * HTTP POST请求
     */
    fun requestPost(uri: String, hasHost: Boolean, params: Map<String, Any>, header: Map<String, String>, listener: INetworkStatusListener)

    /**
     * 方法请求权限
     */
    fun requestPermission(activity: Activity, permission: String, callback: PermissionCallback)
}
