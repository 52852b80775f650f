/*
 * Handles the script calls native_jumpAndReport and native_report. invoke dispatches on the event
 * name, and both paths end in reportEvent, which turns an event key and an optional JSONObject of
 * extra fields into a SafeProperties trace sent through MtaHelper. The jump path first routes to a
 * URL through ActivityRouteManager. Each call answers a Boolean telling the script whether
 * anything ran, and unknown events get null.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.blankj.utilcode.util.Utils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger
import com.tencent.wegame.common.mta.SafeProperties
import org.json.JSONObject

@ApiFun(names = ["native_jumpAndReport", "native_report"])
class NativeReportModule : AbsModule() {

    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        when (event) {
            "native_jumpAndReport" -> return jumpAndReport(context, params)
            "native_report" -> return handleReport(params)
        }
        return null
    }

    private fun handleReport(params: Array<out Any?>?): Boolean {
        if (params?.isNotEmpty() == true) {
            return reportEvent(params.getOrNull(0), params.getOrNull(1))
        }
        return false
    }

    /**
     * Returns true if either the jump or the report happened. The jump's own result is not
     * checked, so any non-empty URL counts as done. Params are [url, eventKey, json?], so the JSON
     * sits one slot later than in handleReport.
     */
    private fun jumpAndReport(context: Context?, params: Array<out Any?>?): Boolean {
        var hasExecuted = false
        if (context != null && params?.isNotEmpty() == true) {
            //用来打开一个指定的页面
            val openPageUrl = params.getOrNull(0)
            val eventKey = params.getOrNull(1)
            val paramsJson = if (params.size > 2) params[2] else null
            if (openPageUrl is String && openPageUrl.isNotEmpty()) {
                ActivityRouteManager.getInstance().jump(context, openPageUrl)
                hasExecuted = true
            }

            if (reportEvent(eventKey, paramsJson)) {
                hasExecuted = true
            }
        }
        return hasExecuted
    }

    fun reportEvent(eventKey: Any?, paramsJson: Any?): Boolean {
        try {
            // Reports only for a non-empty String key; anything else returns false without
            // tracing.
            if (eventKey is String && eventKey.isNotEmpty()) {
                val safeProperties = SafeProperties()
                if (com.tencent.info.InfoExposeReporter.needsCommonProperties(eventKey)) {
                    com.tencent.container.report.PropertiesReporter.fillCommonProperties(Utils.getApp(), safeProperties)
                }
                if (paramsJson is JSONObject) {
                    // Values are stored as their toString() and empty keys are skipped, so
                    // {"a":1,"":2} yields only a="1".
                    paramsJson.keys().forEach {
                        val value = paramsJson[it]
                        if (it.isNotEmpty() && value != null) {
                            safeProperties[it] = value.toString()
                        }
                    }
                }
                //上报埋点
                com.tencent.wegame.common.mta.MtaHelper.traceEvent(eventKey, safeProperties)
                return true

            }
        } catch (e: Exception) {
            Logger.error(e)
        }
        return false
    }

    companion object
}
