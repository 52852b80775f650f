/*
 * Comment list view callbacks; every method has an empty default body.
 */
package com.tencent.mlol.comment

import com.tencent.mlol.comment.entity.CommentEntity

interface ICommentListView {

    fun showComments(commentList: List<CommentEntity>) {

    }

    fun showError(msg: String) {

    }

    fun onViewDataLoaded(viewData: CommentListViewData) {

    }

}
