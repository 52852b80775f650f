/*
 * Holds a score level and an update flag, both nullable.
 */
package com.tencent.sns.mval.protocol

data class ValEvaluateEntity(
    val score_level: String?,
    val is_update : Boolean ?
)
