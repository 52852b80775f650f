/*
 * Lets script code open a routed page or close the current one. Either action runs only when the
 * supplied context is an Activity that is neither finishing nor destroyed. openPage returns the
 * router's jump result, and closePage always yields null.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import android.app.Activity
import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.tencent.base.route.activity.ActivityRouteManager

@ApiFun(classModule = "Route", names = ["openPage", "closePage"])
class RouteModule : AbsModule() {

    @Suppress("UNUSED")
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        return when (event) {
            openPage -> openPage(context, params)
            closePage -> {
                closePage(context)
                null
            }
            else -> null
        }
    }

    private fun openPage(context: Context?, args: Array<out Any?>?): Boolean {
        // Routing needs a live Activity. A plain Context or an Activity that is finishing or
        // destroyed returns false without reaching the router.
        if (context !is Activity || context.isFinishing || context.isDestroyed) {
            return false
        }
        if (args.isNullOrEmpty()) {
            return false
        }
        val url = args[0]
        // Only a non-empty String URL is forwarded; any other first argument returns false.
        if (url !is String || url.isEmpty()) {
            return false
        }
        return ActivityRouteManager.getInstance().jump(context, url)
    }

    private fun closePage(context: Context?) {
        // The state check means a repeated call on an Activity that is already finishing does
        // nothing.
        if (context is Activity && !context.isFinishing && !context.isDestroyed) {
            context.finish()
        }
    }

    companion object {
        private const val openPage = "openPage"
        private const val closePage = "closePage"
    }
}
