/*
 * Holds the immutable settings for a comment list screen: target, title, feature switches, report
 * and topic data. Defaults leave the optional keys empty and turn refresh and input on; only
 * hideTopic can be changed after construction.
 */
package com.tencent.mlol.comment

data class CommentListParam(
    val targetId: String,
    val title: String,
    val isShowTitle: Boolean,
    val isShowAuthorSwitch: Boolean,
    val enablePraise: Boolean,
    val objType: Int,
    val topicDataJson: String,
    val reportData: String,
    val configKey: String = "",
    val enableRefresh: Boolean = true,
    val headerKey: String = "",
    val protocolType: String = "",
    val showInputView: Boolean = true,
    val topicUserId: String = "",
    //上报场景
    val reportScene: String = "",
    val listKey: String = "",
    var hideTopic: String = ""
)
