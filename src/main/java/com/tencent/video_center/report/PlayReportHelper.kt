package com.tencent.video_center.report

import android.content.Context
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wegame.common.mta.SafeProperties
import java.util.Properties

/** Play reports of the video pages: properties from the page's report source, traced through MtaHelper. */
class PlayReportHelper {
    companion object {
        /** A fresh property set holding each non-null entry of the source. */
        fun buildProperties(context: Context?, source: Map<*, *>?): Properties {
            val properties: Properties = SafeProperties()
            source?.forEach { (key, value) ->
                if (key != null && value != null) {
                    properties.setProperty(key.toString(), value.toString())
                }
            }
            return properties
        }

        fun traceEvent(eventId: String, modId: Int, properties: Properties) {
            MtaHelper.traceEvent(eventId, modId, properties)
        }
    }
}
