/*
 * Serves UIUtils script calls about the status bar through BarUtils: its height in dp, and reading
 * or setting light mode on the calling Activity. Every call except the height query needs an
 * Activity context. With any other context, the setter does nothing and the reader answers false.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.app.Activity
import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager

@ApiFun(
    classModule = "UIUtils",
    names = ["getStatusBarHeight", "setStatusBarLightMode", "isStatusBarLightMode"]
)
class UIUtilsModule : AbsModule() {

    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        when (event) {
            "getStatusBarHeight" -> return getStatusBarHeight()
            "setStatusBarLightMode" -> setStatusBarLightMode(context, params)
            "isStatusBarLightMode" -> return isStatusBarLightMode(context)
        }
        return null
    }

    private fun getStatusBarHeight(): Int {
        return com.blankj.utilcode.util.ConvertUtils.px2dp(com.blankj.utilcode.util.BarUtils.getStatusBarHeight().toFloat())
    }

    private fun setStatusBarLightMode(context: Context?, params: Array<out Any?>?) {
        if (context is Activity && params != null && params.isNotEmpty()) {
            val isLightMode = params[0]
            try {
                // Only a Boolean first param is applied, and a string like "true" is ignored.
                // Errors from BarUtils are printed rather than passed on.
                if (isLightMode is Boolean) {
                    com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(context, isLightMode)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun isStatusBarLightMode(context: Context?): Boolean {
        if (context is Activity) {
            return com.blankj.utilcode.util.BarUtils.isStatusBarLightMode(context)
        }
        return false
    }

    companion object
}
