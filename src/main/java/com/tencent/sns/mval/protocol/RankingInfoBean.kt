/*
 * Immutable value of four nullable strings; callers must null-check each one.
 */
package com.tencent.sns.mval.protocol

data class RankingInfoBean(
    val title:String?,
    val ranking:String?,
    val intent:String?,
    val title2:String?
)
