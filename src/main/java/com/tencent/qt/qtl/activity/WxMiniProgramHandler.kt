package com.tencent.qt.qtl.activity

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import com.tencent.base.route.api.RouteHandler
import com.tencent.common.log.Logger2
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.share.core.ShareManager

class WxMiniProgramHandler : RouteHandler() {

    /**
     * Created on first use with the first caller's context and ShareManager.wxAppId, then reused
     * for every later request.
     */
    private var wxApi: IWXAPI? = null
    override fun handle(context: Context, uri: String?, bundle: Bundle?): Boolean {
        return launchMiniProgram(context, uri, bundle, 0)
    }

    override fun handle(
        activity: Activity,
        uri: String?,
        extras: Bundle?,
        requestCode: Int
    ): Boolean {
        return launchMiniProgram(activity, uri, extras, requestCode)
    }

    private fun launchMiniProgram(
        context: Context,
        uri: String?,
        bundle: Bundle?,
        requestCode: Int
    ): Boolean {
        try {
            val realUri = Uri.parse(uri)
            // Any other scheme or host returns false; a parse failure is logged and also gives
            // false.
            if (TextUtils.equals(realUri.scheme, "valaction") && TextUtils.equals(realUri.host, "launch_wx_miniprogram")) {
                val userName = realUri.getQueryParameter("userName")
                val path = realUri.getQueryParameter("path")
                val type = realUri.getQueryParameter("miniprogramType")
                val extData = realUri.getQueryParameter("extData")
                // Without userName nothing is sent, yet the route still counts as handled below.
                if (!userName.isNullOrEmpty()) {
                    if (wxApi == null) {
                        wxApi = WXAPIFactory.createWXAPI(context, ShareManager.wxAppId)
                    }
                    val launchMiniProgram = WXLaunchMiniProgram.Req()
                    launchMiniProgram.userName = userName
                    if(!path.isNullOrEmpty()) {
                        launchMiniProgram.path = path
                    }
                    //设置要打开的版本
                    var typeInt = 0 //正式版
                    // Only the strings 1 and 2 select another type; a missing or other value, such
                    // as miniprogramType=5, stays 0.
                    when(type) {
                        "1" -> typeInt = 1
                        "2" -> typeInt = 2
                    }
                    launchMiniProgram.miniprogramType = typeInt
                    if (!TextUtils.isEmpty(extData)) {
                        launchMiniProgram.extData = extData
                    }
                    // The boolean result of sendReq is not checked; true is returned either way.
                    wxApi!!.sendReq(launchMiniProgram) // 发送打开请求
                }
                return true
            }
        } catch (err: Exception) {
            Logger2.logError(err)
        }
        return false
    }

    companion object
}
