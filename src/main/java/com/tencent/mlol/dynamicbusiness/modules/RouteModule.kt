/*
 * Exposes the Route module to scripts. openPage routes a URL through ActivityRouteManager,
 * closePage finishes the current Activity, and checkAppOrSchemeExist asks SchemeCheckUtils whether
 * a package or scheme is present. Page actions need a live Activity as context and silently do
 * nothing otherwise.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.app.Activity
import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.base.route.utils.SchemeCheckUtils
import org.json.JSONObject

@ApiFun(classModule = "Route", names = ["openPage", "closePage", "checkAppOrSchemeExist"])
class RouteModule : AbsModule() {

    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        when (event) {
            "openPage" -> return openPage(context, params)
            "closePage" -> closePage(context)
            "checkAppOrSchemeExist" -> return checkAppOrSchemeExist(context, params)
        }
        return null
    }

    private fun openPage(context: Context?, params: Array<out Any?>?): Boolean {
        // A non-Activity, finishing or destroyed context, a missing first param, or a non-String
        // or empty URL all give false. Otherwise the router's own result is returned.
        if (context is Activity && !context.isFinishing && !context.isDestroyed && params != null) {
            if (params.isNotEmpty()) {
                val openPageUrl = params[0]
                if (openPageUrl is String && openPageUrl.isNotEmpty()) {
                    return ActivityRouteManager.getInstance().jump(context, openPageUrl)
                }
            }
        }
        return false
    }

    private fun closePage(context: Context?) {
        if (context is Activity && !context.isFinishing && !context.isDestroyed) {
            context.finish()
        }
    }

    private fun checkAppOrSchemeExist(context: Context?, params: Array<out Any?>?): Boolean {
        if (context != null && params?.isNotEmpty() == true) {
            val jsonObject = params[0] as? JSONObject
            if (jsonObject != null) {
                // optString yields an empty string for a missing key, so {"uri":"x"} is checked
                // with an empty package name.
                val packageName = jsonObject.optString("packageName")
                val uri = jsonObject.optString("uri")
                return SchemeCheckUtils.isInstalled(context, packageName, uri, null)
            }
        }
        return false
    }

    companion object
}
