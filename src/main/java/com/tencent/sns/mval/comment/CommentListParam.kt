/*
 * Holds the comment list settings, from target id and title to report data, as one immutable
 * value.
 */
package com.tencent.sns.mval.comment

data class CommentListParam(
    val targetId: String?,
    val title: String,
    val isShowAuthorSwitch: Boolean,
    val enablePraise: Boolean,
    val objType: Int,
    val topicDataJson: String,
    val reportData: String
)
