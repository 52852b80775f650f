package com.tencent.mlol.community.api.report

import com.tencent.wegame.common.mta.MtaHelper

/**
 * The community pages' own reports (the share-action reporter is CommunityReportHelper's): each goes
 * out as one event. The code names no event id; this one follows the page it reports.
 */
class CommunityReport private constructor() {

    /** The circle home page was shown. */
    fun reportCircleHomeShow() {
        MtaHelper.traceEvent("circle_home_show")
    }

    companion object {
        private val instance = CommunityReport()

        @JvmStatic
        fun getInstance(): CommunityReport = instance
    }
}
