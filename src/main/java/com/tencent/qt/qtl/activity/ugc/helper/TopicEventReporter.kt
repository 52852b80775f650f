/*
 * Sends analytics events through MtaHelper.traceEvent. It merges recommendation metadata from a
 * topic bean or a topic state into one property set, and topic events also get optional
 * sub-channel keys. Both methods drop the event without any error when the id is null or empty.
 * When the caller passes a SafeProperties object, the added keys are written into that same
 * object.
 */
package com.tencent.qt.qtl.activity.ugc.helper

import com.tencent.qt.qtl.activity.community.topic.TopicState
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties

object TopicEventReporter {

    fun reportTopicEvent(
        eventId: String?,
        subCh: String?,
        fromSubCh: String?,
        bean: TopicDataBean?,
        properties: SafeProperties? = null
    ) {
        if (eventId.isNullOrEmpty()) {
            return
        }
        val finalProperties = properties ?: SafeProperties()

        // Recommendation entries are copied first; sub_ch and from_sub_ch are added after them,
        // and only when they are non-empty.
        bean?.recomm_info?.forEach {
            finalProperties.setProperty(it.key, it.value as String)
        }

        if (!subCh.isNullOrEmpty()) {
            finalProperties.put("sub_ch", subCh)
        }

        if (!fromSubCh.isNullOrEmpty()) {
            finalProperties.put("from_sub_ch", fromSubCh)
        }
        MtaHelper.traceEvent(eventId, finalProperties)
    }

    fun reportStateEvent(eventId: String?, state: TopicState?, properties: SafeProperties?) {
        if (eventId.isNullOrEmpty()) {
            return
        }
        val finalProperties = properties ?: SafeProperties()

        state?.recomm_info?.forEach {
            finalProperties.setProperty(it.key, it.value as String)
        }
        MtaHelper.traceEvent(eventId, finalProperties)
    }
}
