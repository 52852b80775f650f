package com.tencent.mlol.comment.lego.item

import com.tencent.mlol.comment.entity.CommentListFilter

/**
 * A filter bar of the comment list: its tabs and the count shown after each tab.
 */
interface CommentFilterView {
    fun setCommentListFilter(commentListFilter: CommentListFilter)
    fun setKeyAndNumMap(keyAndNum: Map<String, Long>)
}
