package com.tencent.icreate.utils

import com.tencent.icreate.AiCreate
import java.util.Properties

/** The creation SDK's event reports, handed to the host's report (AiCreate.appService). */
object Reporter {
    /** The entry the current creation started from ("2" highlights, "3" link, "4" recording), sent with each report. */
    private var rkSource = ""
    private val traceStarts = mutableMapOf<String, Long>()

    @JvmStatic
    fun setRkSource(source: String) {
        rkSource = source
    }

    @JvmStatic
    @JvmOverloads
    fun report(event: String, params: Map<String, Any?> = emptyMap()) {
        val properties = Properties()
        params.forEach { (key, value) -> properties[key] = value?.toString() ?: "" }
        if (rkSource.isNotEmpty()) properties["rk_source"] = rkSource
        AiCreate.appService.report(event, properties)
    }

    /** A user action (click, show) with its parameters. */
    @JvmStatic
    @JvmOverloads
    fun reportAction(action: String, params: Map<String, Any?> = emptyMap()) = report(action, params)

    @JvmStatic
    fun reportPage(page: String, params: Map<String, Any?> = emptyMap()) = report(page, params)

    /** Reports how long (ms) the event took. */
    @JvmStatic
    fun reportDuration(event: String, durationMs: Long, params: Map<String, Any?> = emptyMap()) =
        report(event, params + ("duration" to durationMs))

    @JvmStatic
    fun traceEventStart(event: String) {
        traceStarts[event] = System.currentTimeMillis()
    }

    /** Reports the time since traceEventStart of the same event; nothing when it wasn't started. */
    @JvmStatic
    fun traceEventEnd(event: String) {
        val start = traceStarts.remove(event) ?: return
        reportDuration(event, System.currentTimeMillis() - start)
    }
}
