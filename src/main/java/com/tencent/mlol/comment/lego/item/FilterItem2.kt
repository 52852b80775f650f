/*
 * A row that holds only the filter tabs. The filter given to the constructor is stored in
 * listFilter, and each bind passes the filter_container view to bindTabs to draw the tabs.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.entity.CommentListFilter
import com.tencent.mlol.comment.impl.R

/**
 * Filter tabs on their own line above the comments.
 */
class FilterItem2(context: Context, filter: CommentListFilter?) : BaseFilterItem(context) {
    init {
        this.listFilter = filter
    }

    override fun getLayoutId(): Int = R.layout.comment_no_title_filter_item

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        bindTabs(holder.findViewById(R.id.filter_container))
    }
}
