/*
 * Lego row that only inflates comment_line_item; it has no bind step, so nothing from its bean is
 * shown.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.model.CommentLineEntity

/**
 * Blank separator row.
 */
class CommentLineItem(context: Context, bean: CommentLineEntity) : BaseBeanItem<CommentLineEntity>(context, bean) {
    override fun getLayoutId(): Int = R.layout.comment_line_item
}
