/*
 * Times named features in milliseconds and reports each finished one to Mta. spanStart records a
 * wall-clock start time per event name in a shared map. spanEnd removes that entry, logs the
 * elapsed time and, if reporting is on, sends an event with a "cost" property plus the caller's
 * properties. A spanEnd needs an earlier spanStart with the same name, or nothing is logged or
 * reported.
 */
package com.tencent.mlol.monitor

import android.util.Log
import com.tencent.common.log.Logger2
import com.tencent.wegame.common.mta.MtaHelper
import java.util.Properties

/**
 * 通过Mta上报功能的耗时数据。
 */
class FeatureMetric {

    private val TAG = "FeatureMetric"
    private var reportEnabled: Boolean = true
    private var debug: Boolean = false
    private var tags: List<String> = emptyList()
    /**
     * Holds at most one pending start per event name; an entry stays until spanEnd removes it or a
     * later spanStart overwrites it.
     */
    private val spanStartTimes = mutableMapOf<String, Long>()
    fun setDebug(debug: Boolean) {
        this.debug = debug
        tags = if (debug) listOf("IsDebug") else listOf("IsRelease")
    }

    fun setReportEnabled(enabled: Boolean) {
        this.reportEnabled = enabled
    }

    fun spanStart(eventName: String) {
        val lastTime = spanStartTimes[eventName]
        // A repeat start within 5000 ms keeps the first time. Example: start at t=0, again at
        // t=3000 (ignored), end at t=4000 gives cost 4000; a repeat at t=6000 would overwrite it
        // instead.
        if (lastTime != null && System.currentTimeMillis() - lastTime < 5000) {
            Log.w(TAG, "spanStart $eventName but start already has one.")
            return
        }
        spanStartTimes[eventName] = System.currentTimeMillis()
        logSpanStart(eventName)
    }

    fun spanEnd(eventName: String, tagProperties: Properties = Properties()) {
        // Removing the entry means each start is reported at most once; a second spanEnd finds
        // nothing and returns.
        val timeStart = spanStartTimes.remove(eventName)
        if (timeStart == null) {
            Logger2.debug(TAG, "spanEnd $eventName but start map NOT contains.")
            return
        }
        val timeCost = System.currentTimeMillis() - timeStart
        logSpanEnd(eventName, timeCost, tagProperties)
        reportCost(eventName, timeCost.toInt(), tagProperties)
    }

    /**
     * Same as spanEnd with an empty set of tag properties.
     */
    fun endSpan(eventName: String) {
        spanEnd(eventName)
    }

    private fun logSpanStart(onceKey: String) {
        val json = """{"biz_key":"$onceKey"}"""
        Logger2.info(TAG, "FeatureMetric start feature:$json")
    }

    private fun logSpanEnd(onceKey: String, timeCost: Long, tagProperties: Properties?) {
        val json = """{"biz_key":"$onceKey","duration":"$timeCost","tag":"$tagProperties"}
        """
        // trimIndent drops the blank last line left by the closing quotes of the raw string.
        Logger2.info(TAG, "FeatureMetric end feature:$json".trimIndent())
    }

    private fun reportCost(eventName: String, cost: Int, tagProperties: Properties?) {
        // When reporting is off the span is still logged, just not sent.
        if (!reportEnabled) {
            Logger2.warn(TAG, "event:$eventName not work cause report NOT enable.")
            return
        }

        val properties = Properties()
        properties["cost"] = cost

        // putAll overwrites, so a caller key named "cost" replaces the measured cost.
        tagProperties?.let { properties.putAll(it) }
        MtaHelper.traceEvent(eventName, properties)
    }

    companion object
}
