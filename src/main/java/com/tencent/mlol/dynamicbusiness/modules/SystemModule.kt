/*
 * Answers System queries from scripts with device facts: dark mode from DarkModeUtils, the fixed
 * platform string "android", and screen size converted from pixels to dp through SizeUtils.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ScreenUtils
import com.tencent.wgx.utils.DarkModeUtils

@ApiFun(
    classModule = "System",
    names = ["isDarkMode", "getPlatform", "getScreenWidth", "getScreenHeight"]
)
class SystemModule : AbsModule() {

    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        when (event) {
            "isDarkMode" -> return DarkModeUtils.isDarkMode()
            "getPlatform" -> return "android"
            "getScreenWidth" -> return SizeUtils.px2dp(ScreenUtils.getScreenWidth().toFloat())
            "getScreenHeight" -> return SizeUtils.px2dp(ScreenUtils.getScreenHeight().toFloat())
        }
        return null
    }

    companion object
}
