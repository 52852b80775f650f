/*
 * Handles two script calls: one opens a route URL and then records an analytics event, and the
 * other only records the event. Both parse positional arguments and end in reportEvent.
 * reportEvent builds a SafeProperties set, may seed it with common properties, copies the JSON
 * payload's entries as strings and passes the set to MtaHelper.traceEvent. Each call returns a
 * Boolean telling whether anything was done.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.blankj.utilcode.util.Utils
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.common.log.Logger2
import com.tencent.container.report.PropertiesReporter
import com.tencent.info.InfoExposeReporter
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import org.json.JSONObject

@ApiFun(
    names = [
        "native_jumpAndReport",
        "native_report"
    ]
)
class JumpAndReportModule : AbsModule() {

    @Suppress("UNUSED")
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        return when (event) {
            native_jumpAndReport -> jumpAndReport(context, params)
            native_report -> reportFromArgs(params)
            else -> null
        }
    }

    /**
     * Expects args[0] as the event name and an optional args[1] as a JSONObject of properties. A
     * null or empty array returns false before any element is read.
     */
    private fun reportFromArgs(args: Array<out Any?>?): Boolean {
        if (args.isNullOrEmpty()) {
            return false
        }
        val eventName = args[0]
        val properties = args.getOrNull(1)
        return reportEvent(eventName, properties)
    }

    /**
     * Arguments are url, event name and properties, in that order. The jump and the report are
     * independent, so either one can succeed alone and make the result true.
     */
    private fun jumpAndReport(context: Context?, args: Array<out Any?>?): Boolean {
        if (context == null || args.isNullOrEmpty()) {
            return false
        }
        val url = args[0]
        val eventName = args.getOrNull(1)
        val properties = args.getOrNull(2)

        var handled = false
        if (url is String && url.isNotEmpty()) {
            ActivityRouteManager.getInstance().jump(context, url)
            handled = true
        }
        // The report runs even when no jump happened. For example, args = ["", "click"] skips the
        // jump, reports "click" with no payload and returns true.
        val reported = reportEvent(eventName, properties)
        return handled || reported
    }

    /**
     * Returns false for a missing, non-String or empty event name. It also returns false for any
     * exception while building or tracing the event, which is logged rather than thrown to the
     * script.
     */
    fun reportEvent(eventName: Any?, propertiesData: Any?): Boolean {
        try {
            if (eventName !is String || eventName.isEmpty()) {
                return false
            }
            val properties = SafeProperties()
            // Common properties are filled from the application context, and only for event names
            // that InfoExposeReporter selects.
            if (InfoExposeReporter.needsCommonProperties(eventName)) {
                PropertiesReporter.fillCommonProperties(Utils.getApp() as Context, properties)
            }
            if (propertiesData is JSONObject) {
                val keys = propertiesData.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val value = propertiesData.get(key)
                    // Entries with empty keys are skipped, and every other value is stored through
                    // toString. For example, {"id":3} is stored as id -> "3".
                    if (key.isNotEmpty() && value != null) {
                        properties.put(key, value.toString())
                    }
                }
            }
            MtaHelper.traceEvent(eventName, properties)
            return true
        } catch (e: Exception) {
            Logger2.logException(e)
            return false
        }
    }

    companion object {
        private const val native_jumpAndReport = "native_jumpAndReport"
        private const val native_report = "native_report"
    }
}
