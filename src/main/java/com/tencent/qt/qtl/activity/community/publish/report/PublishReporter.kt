package com.tencent.qt.qtl.activity.community.publish.report

import com.tencent.wegame.common.mta.MtaHelper
import java.util.Properties

/** The publish pages' reports: the event with its properties and the page it came from. */
object PublishReporter {
    @JvmStatic
    fun report(event: String, page: String?, properties: Properties) {
        properties.setProperty("page", page ?: "")
        MtaHelper.traceEvent(event, properties)
    }
}
