/*
 * Each PartItemViewHolder is built with the layout, this adapter's data list and a forwarding
 * listener, then initialised; on bind it fills itself from the position alone. clickForward passes
 * both kinds of click to whatever itemClickListener is set at the moment of the click. The
 * listener can therefore be set or replaced after holders already exist.
 */
package com.tencent.picture.lib.adapter

import android.content.Context
import android.view.ViewGroup
import com.tencent.icreate.base.BaseRecyclerAdapter
import com.tencent.picture.lib.adapter.holder.PartItemViewHolder
import com.tencent.picture.lib.adapter.holder.VideoPartItemData
import com.tencent.qtl_aicreate.R

/** The account's highlight videos, two a row. */
class WonderFulGridAdapter(context: Context) : BaseRecyclerAdapter<PartItemViewHolder, VideoPartItemData>(context) {
    private val clickForward = object : OnItemClickListener {
        override fun onItemClick(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            itemClickListener?.onItemClick(holder, position)
        }

        override fun onViewClick(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
            itemClickListener?.onViewClick(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartItemViewHolder =
        PartItemViewHolder(mContext, parent, R.layout.ps_item_wonderful, clickForward, data).apply { init() }

    override fun onBindViewHolder(holder: PartItemViewHolder, position: Int) {
        holder.updateItemView(position)
    }
}
