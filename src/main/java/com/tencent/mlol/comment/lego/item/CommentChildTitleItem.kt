/*
 * Lego row bound to a CommentChildTitleEntity that does not read the bean. It always shows the
 * title CommentTitles gives for CHILD_COMMENT_TIME with true as the third argument, in the same
 * simple title layout that CommentTitleItem uses.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.widget.TextView
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.CommentType
import com.tencent.wegame.comment.model.CommentChildTitleEntity
import com.tencent.wegame.comment.utils.CommentTitles

/**
 * Title row of the replies of a comment.
 */
class CommentChildTitleItem(context: Context, bean: CommentChildTitleEntity) : BaseBeanItem<CommentChildTitleEntity>(context, bean) {
    override fun getLayoutId(): Int = R.layout.comment_list_top_simple_title

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        holder.findViewById<TextView>(R.id.comment_list_top_simple_title_text).text =
            CommentTitles.getTitle(context, CommentType.CHILD_COMMENT_TIME, true)
    }
}
