package com.tencent.icreate.utils

import com.tencent.icreate.AiCreate
import java.util.Properties

/** The creation SDK's event reports, handed to the host's report (AiCreate.appService). */
object Reporter {
    @JvmStatic
    @JvmOverloads
    fun report(event: String, params: Map<String, Any?> = emptyMap()) {
        val properties = Properties()
        params.forEach { (key, value) -> properties[key] = value?.toString() ?: "" }
        AiCreate.appService.report(event, properties)
    }

    /** A user action (click, show) with its parameters. */
    @JvmStatic
    @JvmOverloads
    fun reportAction(action: String, params: Map<String, Any?> = emptyMap()) = report(action, params)
}
