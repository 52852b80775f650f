/*
 * Binds each AccountInfo to a cell showing its nickname and, when it has an icon url and an image
 * engine is set, its icon. The cell is marked selected only when isMainRole equals 1; any other
 * value leaves it unselected. A tap on the cell goes to the listener's onItemClick.
 */
package com.tencent.picture.lib.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.icreate.base.BaseRecyclerAdapter
import com.tencent.picture.lib.config.PictureSelectionConfig
import com.tencent.picture.lib.entity.AccountInfo
import com.tencent.qtl_aicreate.R

/** The bound game accounts to pick highlights from; the main one is marked. */
class WonderfulAccountGridAdapter(context: Context) :
    BaseRecyclerAdapter<WonderfulAccountGridAdapter.ViewHolder, AccountInfo>(context) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(R.id.iv_account_icon)
        val tvName: TextView = itemView.findViewById(R.id.tv_account_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ps_item_account, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val account = data[position]
        holder.tvName.text = account.nickName
        holder.itemView.isSelected = account.isMainRole == 1
        account.iconUrl?.let { PictureSelectionConfig.imageEngine?.loadImage(mContext, it, holder.ivIcon) }
        // The position is read at tap time, so it follows moves made since binding and can be
        // NO_POSITION (-1) for a removed cell.
        holder.itemView.setOnClickListener { itemClickListener?.onItemClick(holder, holder.adapterPosition) }
    }
}
