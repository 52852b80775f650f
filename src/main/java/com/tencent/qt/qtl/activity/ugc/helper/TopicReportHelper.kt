package com.tencent.qt.qtl.activity.ugc.helper

import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.wegame.common.mta.SafeProperties

/** Traces an event of a post with its properties, the channel it was shown in and its place in the list. */
object TopicReportHelper {
    fun report(eventId: String, bean: TopicDataBean?, properties: SafeProperties, subCh: String?, position: Int) {
        properties.setProperty("position", position.toString())
        TopicEventReporter.reportTopicEvent(eventId, subCh, null, bean, properties)
    }
}
