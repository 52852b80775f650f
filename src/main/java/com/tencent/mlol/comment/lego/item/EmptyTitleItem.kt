/*
 * Lego row reusing comment_text_item whose text is always the comment_empty_tips string. Binding
 * reads no field of the EmptyTitleEntity bean.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.widget.TextView
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.impl.R
import com.tencent.wegame.comment.model.EmptyTitleEntity

/**
 * Row shown for an empty comment group.
 */
class EmptyTitleItem(context: Context, bean: EmptyTitleEntity) : BaseBeanItem<EmptyTitleEntity>(context, bean) {
    override fun getLayoutId(): Int = R.layout.comment_text_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        holder.findViewById<TextView>(R.id.comment_text_item_text).setText(R.string.comment_empty_tips)
    }
}
