/*
 * Single callback that receives the id of a sent report.
 */
package com.tencent.mlol.sns

interface ReportListener {
    fun onReportSent(reportId: String)
}
