/*
 * Holds the name attached to a tool item as its reportInfo.
 */
package com.tencent.sns.mval.tool

data class ReportInfo(val name: String?)
