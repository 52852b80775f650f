/*
 * Holds the settings for a comment section: an optional CommentParam, display flags, the filter
 * config key, the protocol type, the title and title style. Rate info and the auto-refresh and
 * local-success flags are var, so they can change after the holder is built.
 */
package com.tencent.mlol.comment

import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo

data class CommentBizDataHolder(
    val commentParam: CommentParam?,
    // 是否显示right content
    val isShowClose: Boolean = false,

    // 是否显示title
    val isShowTitle: Boolean = true,

    // 是否显示author
    val isShowAuthor: Boolean = true,

    // 是否显示关键字过滤
    val isShowFilter: Boolean = true,

    val isShowFilterNewLine: Boolean = false,

    val configKey: String? = "val_comment_filter",

    // 指定协议内容
    val protocolType: String = "",

    val title: String = "全部评论",

    val titleStyle: String = "title_full",

    var commentRateInfo: CommentRateInfo? = null, //打分数据

    var isAutoRefresh: Boolean = true, //是否自动刷新

    var isEnableLocalSuccess: Boolean = true,
    val newestEnable: Boolean = false
) {
    /**
     * The empty companion lets other code declare extension functions on
     * CommentBizDataHolder.Companion.
     */
    companion object
}
