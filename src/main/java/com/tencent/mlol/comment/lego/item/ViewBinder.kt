/*
 * Binds a comment entity's data into a lego view holder's views.
 */
package com.tencent.mlol.comment.lego.item

import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.entity.CommentEntity

interface ViewBinder {
    fun bind(holder: LegoViewHolder, entity: CommentEntity?)
}
