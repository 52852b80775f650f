/*
 * Puts a route header item, built by RouteItemFactory from CommentDataSlice's topic key, at the
 * top of the comment list; nothing is added when that key is null or empty. The item is inserted
 * at index 0, so any header added at 0 later ends up above it.
 */
package com.tencent.mlol.comment.realtime.slices

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.base.route.item.RouteItemFactory
import com.tencent.container.page.slice.base.BaseSlice
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.mlol.comment.impl.R

class RouteHeaderSlice : BaseSlice() {

    private var headerItem: LegoItem? = null

    override fun onViewCreated(view: View?) {
        if (view == null) return
        super.onViewCreated(view)
        val bizDataSlice = getSlice(CommentDataSlice::class.java)
        val topicKey = bizDataSlice?.getTopicKey()
        if (topicKey.isNullOrEmpty()) return
        headerItem = RouteItemFactory.createHeaderItem(view.context, topicKey)
        val rv = view.findViewById<RecyclerView>(R.id.comment_list_recycler_view)
        // The item is added only if the RecyclerView already has a BaseBeanAdapter set; otherwise
        // it is created but never shown.
        val adapter = rv.adapter
        val item = headerItem
        if (item != null && adapter is BaseBeanAdapter) {
            adapter.addHeaderItem(0, item)
        }

    }

}
