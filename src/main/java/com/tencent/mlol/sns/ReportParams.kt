package com.tencent.mlol.sns

/**
 * What showReportDialog reports: the report type (IUGCReportService.TYPE_*), the reported user
 * and extra key-values sent along with the report.
 */
class ReportParams @JvmOverloads constructor(
    val appId: Int,
    val reportUserId: String?,
    val extra: Map<String, String>? = null
)
