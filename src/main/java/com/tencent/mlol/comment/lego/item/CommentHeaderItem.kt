package com.tencent.mlol.comment.lego.item

import android.content.Context
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.mlol.comment.impl.R

/**
 * Empty header slot on top of a comment list.
 */
class CommentHeaderItem(context: Context) : LegoItem(context) {
    override fun getLayoutId(): Int = R.layout.comment_text_item
}
