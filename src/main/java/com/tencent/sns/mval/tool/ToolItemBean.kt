/*
 * One tool entry, used by both the get and set tool protocols.
 */
package com.tencent.sns.mval.tool

data class ToolItemBean(
    val dark_icon: String?,
    val icon: String?,
    var id: Int,
    val intent: String?,
    val reportInfo: ReportInfo?,
    val title: String?
)
