/*
 * Lego row in the shared comment_text_item layout. Each bind sets the text to the reply's content,
 * and no other field of the ReplyCommentEntity is shown.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.widget.TextView
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.ReplyCommentEntity
import com.tencent.mlol.comment.impl.R

/**
 * A reply row of a comment list: the reply's text.
 */
class CommentReplyItem(context: Context, bean: ReplyCommentEntity) : BaseBeanItem<ReplyCommentEntity>(context, bean) {
    override fun getLayoutId(): Int = R.layout.comment_text_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        holder.findViewById<TextView>(R.id.comment_text_item_text).text = bean.content
    }
}
