package com.tencent.mlol.comment.list

import android.content.Context
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.mlol.comment.CommentListViewData
import com.tencent.mlol.comment.ICommentListView
import com.tencent.mlol.comment.lego.item.CommentMainItem
import com.tencent.mlol.comment.lego.item.ErrorItem

/**
 * Default renderer of a comment list: the comments as CommentMainItem rows, or this item with the
 * message when there are none.
 */
class CommentEmptyItem(context: Context?, private val adapter: BaseBeanAdapter?) : ErrorItem(context), ICommentListView {
    override fun showError(msg: String) {
        setErrorMsg(msg)
        adapter?.refreshItems(listOf(this))
    }

    override fun onViewDataLoaded(viewData: CommentListViewData) {
        adapter?.refreshItems(viewData.commentList.map { CommentMainItem(context, it) })
    }
}
