/*
 * Pairs an optional event id with a parameter map whose values may be null.
 */
package com.tencent.wegame.comment.admin_permission

data class ReportData(
    val event_id: String?,
    val params: Map<String, Any?>)
