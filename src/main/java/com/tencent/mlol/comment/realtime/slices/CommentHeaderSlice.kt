/*
 * Rebuilds the comment list header item on every emission of CommentDataSlice.combinedState. The
 * previous CommentHeaderItem is removed and a new one for the current target id is added.
 */
package com.tencent.mlol.comment.realtime.slices

import android.view.View
import androidx.lifecycle.Observer
import com.tencent.container.page.slice.base.BaseSlice
import com.tencent.mlol.comment.realtime.header.CommentHeaderItem

class CommentHeaderSlice : BaseSlice() {
    private var headerItem : CommentHeaderItem ?= null


    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        // A null entity rebuilds with an empty target id.
        getSlice(CommentDataSlice::class.java).combinedState.observe(fragment, Observer<RefreshParams> {entity ->
            rebuildHeader(entity?.targetId ?:"")
        })
    }

    /**
     * 创建头部信息
     */
    private fun rebuildHeader(targetId : String){
        val adapter = getSlice(CommentListSlice::class.java).adapter
        // Removing the old item first keeps a single header in the adapter.
        headerItem?.let {
            adapter?.removeHeaderItem(it)
        }

        headerItem = CommentHeaderItem(context,targetId)
        adapter?.addHeaderItem(headerItem!!)
    }

}
