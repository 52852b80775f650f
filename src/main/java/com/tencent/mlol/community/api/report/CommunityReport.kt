package com.tencent.mlol.community.api.report

import com.tencent.wegame.common.mta.MtaHelper
import java.util.Properties

/**
 * The community pages' own reports (the share-action reporter is CommunityReportHelper's): each goes
 * out as one event. The code names no event id; this one follows the page it reports.
 */
class CommunityReport private constructor() {

    /** The circle home page was shown. */
    fun reportCircleHomeShow() {
        MtaHelper.traceEvent("circle_home_show")
    }

    /** Someone else's content was viewed through. */
    fun reportView() {
        MtaHelper.traceEvent("content_view")
    }

    /** A live room was watched for five minutes; serverTs is the room's first server time of that visit. */
    fun reportLiveWatched(serverTs: String?) {
        MtaHelper.traceEvent("live_watched", Properties().apply { setProperty("server_ts", serverTs ?: "") })
    }

    companion object {
        private val instance = CommunityReport()

        @JvmStatic
        fun getInstance(): CommunityReport = instance
    }
}
