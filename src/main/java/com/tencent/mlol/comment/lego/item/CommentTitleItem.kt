/*
 * Shows the title CommentTitles gives for the bean's type, followed by the count in parentheses; a
 * count of 5 gives the title then "(5)". It uses the same layout and text view as
 * CommentChildTitleItem.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.widget.TextView
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.model.CommentTitleEntity
import com.tencent.wegame.comment.utils.CommentTitles

/**
 * "title(count)" row above a group of comments.
 */
class CommentTitleItem(context: Context, bean: CommentTitleEntity) : BaseBeanItem<CommentTitleEntity>(context, bean) {
    override fun getLayoutId(): Int = R.layout.comment_list_top_simple_title

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        holder.findViewById<TextView>(R.id.comment_list_top_simple_title_text).text =
            "${CommentTitles.getTitle(context, bean.type, true)}(${bean.count})"
    }
}
