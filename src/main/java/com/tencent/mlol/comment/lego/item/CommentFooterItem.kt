package com.tencent.mlol.comment.lego.item

import android.content.Context
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.mlol.comment.impl.R

/**
 * Last row of a comment list that has no more pages.
 */
class CommentFooterItem(context: Context) : LegoItem(context) {
    override fun getLayoutId(): Int = R.layout.comment_text_item
}
