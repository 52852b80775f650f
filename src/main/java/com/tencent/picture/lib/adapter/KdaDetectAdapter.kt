/*
 * Binds each KdaItemData to a cell showing a still taken from the item's video at its start time,
 * its kill count, and two selected states: one for the pick mark and one for the playing
 * indicator. The adapter changes no item itself. A tap on the cover goes to the listener's
 * onItemClick and a tap on the mark to onViewClick. The owner is left to flip isSelected or
 * playing and rebind.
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
import com.tencent.icreate.utils.IcVideoUtils
import com.tencent.picture.lib.entity.KdaItemData
import com.tencent.qtl_aicreate.R

/** The parts KDA detection found: a frame at each part's start, its kills, pick mark and play state. */
class KdaDetectAdapter(context: Context) : BaseRecyclerAdapter<KdaDetectAdapter.ViewHolder, KdaItemData>(context) {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivCover: ImageView = itemView.findViewById(R.id.iv_detect_cover)
        val tvKill: TextView = itemView.findViewById(R.id.tv_kill_number)
        val tvCheck: TextView = itemView.findViewById(R.id.tv_check)
        val viewPlaying: View = itemView.findViewById(R.id.view_playing)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ps_item_kda_part, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        IcVideoUtils.loadVideoScreenshot(mContext, item.videoPath, holder.ivCover, item.startTimeUs)
        holder.tvKill.text = item.killCount.toString()
        holder.tvCheck.isSelected = item.isSelected
        holder.viewPlaying.isSelected = item.playing
        // adapterPosition is read at tap time, not at bind time, so it follows moves made since
        // binding. It can be NO_POSITION (-1) for a cell that has been removed.
        holder.ivCover.setOnClickListener { itemClickListener?.onItemClick(holder, holder.adapterPosition) }
        holder.tvCheck.setOnClickListener { itemClickListener?.onViewClick(holder, holder.adapterPosition) }
    }
}
