package com.tencent.mlol.comment.realtime.header

import android.content.Context
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.mlol.comment.impl.R

/**
 * Header slot of the real-time comments of targetId.
 */
class CommentHeaderItem(context: Context, val targetId: String) : LegoItem(context) {
    override fun getLayoutId(): Int = R.layout.comment_text_item
}
