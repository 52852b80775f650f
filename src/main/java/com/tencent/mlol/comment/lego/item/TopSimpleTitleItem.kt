/*
 * Title row that shows the total comment count in the form 全部评论(n).
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.widget.TextView
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.impl.R

class TopSimpleTitleItem(context: Context) : LegoItem(context) {
    private var commentCount = 0
    private var holder: LegoViewHolder? = null

    override fun getLayoutId(): Int {
        return R.layout.comment_list_top_simple_title
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        holder = viewHolder
        updateTitle(viewHolder)
    }

    /**
     * When the item is already bound, the new count appears at once. Before the first bind it is
     * only stored until onBindViewHolder runs.
     */
    fun setCommentCount(commentCount: Int) {
        this.commentCount = commentCount
        updateTitle(holder)
    }

    private fun updateTitle(viewHolder: LegoViewHolder?) {
        viewHolder?.let {
            val textView = it.findViewById<TextView>(R.id.comment_list_top_simple_title_text)
            textView.text = "全部评论($commentCount)"
        }
    }
}
