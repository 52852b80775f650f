/*
 * Receives list states from the filter view model and shows their comments through the holder's
 * item renderer, falling back to a CommentEmptyItem.
 */
package com.tencent.mlol.comment.list

import androidx.lifecycle.Observer
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.CommentListViewData
import com.tencent.mlol.comment.entity.CommentEntity

internal class ListObserver(private val viewHolder: CommentBizViewHolder) : Observer<CommentListViewData> {
    override fun onChanged(t: CommentListViewData) {
        render(t)
    }

    fun render(state : CommentListViewData) {
        val list: List<CommentEntity> = state.commentList
        val mRender = viewHolder.itemRender ?: CommentEmptyItem(viewHolder.context, viewHolder.adapter)
        // An empty list leaves the current rows unchanged, since the empty message is handled by
        // the presenter's state rendering.
        if (list.isNotEmpty()) {
            mRender.showComments(list)
        }
    }
}
