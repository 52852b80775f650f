/*
 * Reads and changes the status bar's appearance for script callers through BarUtils. The height is
 * reported in dp rather than pixels. Both light-mode calls need the context to be an Activity: the
 * setter returns without effect otherwise, and the getter reports false.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import android.app.Activity
import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.blankj.utilcode.util.BarUtils

@ApiFun(
    classModule = "UIUtils",
    names = ["getStatusBarHeight", "setStatusBarLightMode", "isStatusBarLightMode"]
)
class StatusBarModule : AbsModule() {

    @Suppress("UNUSED")
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        return when (event) {
            getStatusBarHeight -> getStatusBarHeight()
            setStatusBarLightMode -> {
                setStatusBarLightMode(context, params)
                null
            }
            isStatusBarLightMode -> isStatusBarLightMode(context)
            else -> null
        }
    }

    private fun getStatusBarHeight(): Int {
        // Converts the pixel height to dp. For example, 72 px on a density-3 screen gives 24.
        return com.blankj.utilcode.util.ConvertUtils.px2dp(BarUtils.getStatusBarHeight().toFloat())
    }

    private fun setStatusBarLightMode(context: Context?, args: Array<out Any?>?) {
        // The first argument must be a Boolean; any other type leaves the bar as it is. Exceptions
        // from BarUtils are printed rather than passed to the caller.
        if (context !is Activity || args.isNullOrEmpty()) {
            return
        }
        val enabled = args[0]
        try {
            if (enabled is Boolean) {
                BarUtils.setStatusBarLightMode(context, enabled)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isStatusBarLightMode(context: Context?): Boolean {
        // A non-Activity context answers false, so false can also mean that no Activity was
        // available.
        return if (context is Activity) BarUtils.isStatusBarLightMode(context) else false
    }

    companion object {
        private const val getStatusBarHeight = "getStatusBarHeight"
        private const val setStatusBarLightMode = "setStatusBarLightMode"
        private const val isStatusBarLightMode = "isStatusBarLightMode"
    }
}
