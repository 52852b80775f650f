package com.tencent.icreate.api

import android.app.Activity
import android.content.Context
import org.json.JSONArray

/**
 * 外部SDK扩展接口定义
 */
interface IAiCreateSDKService {
    /**
     * 检查LightSdk依赖环境
     */
    fun checkLightSdk(activity: Activity, listener: LightSdkCheckListener)

    /**
     * 打开视频预览页面
     */
    fun openVideoPreview(context:Context, videoPath:String)

    /**
     * 关闭SDK页面
     */
    fun closeSDKPage(context: Activity)

    /**
     * 打开WebView
     */
    fun openWebView(context: Context, url:String)

    /**
     * 获取游戏主角色列表
     */
    fun getMainRoleList(): JSONArray
}
