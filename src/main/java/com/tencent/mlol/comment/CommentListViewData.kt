/*
 * Holds a snapshot of a comment list's UI state: status, whether it came from a refresh, the full
 * and current lists, total, paging flag and error text.
 */
package com.tencent.mlol.comment

import com.tencent.mlol.comment.entity.CommentEntity

data class CommentListViewData(
    val status: Int = 0,
    val isRefresh: Boolean = true,
    val commentList: List<CommentEntity> = emptyList(),
    val curCommentList: List<CommentEntity> = emptyList(),
    val totalNum: Int = 0,
    val hasMore: Boolean = false,
    val errorMsg: String = "",
    val mainComment: CommentEntity? = null,
    val param: CommentParam? = null,
    val listKey: String = ""
)
