/*
 * RecyclerView adapter feeding the gift pager: each position inflates a gift item view and binds
 * the gift at that index, while updateGifts swaps the list and redraws every page.
 */
package com.tencent.mval

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.zone.main.R

class ValReceivedGiftAdapter(
    private var gifts: List<ValReceivedGiftInfo>?
) : RecyclerView.Adapter<ReceivedGiftViewHolder>() {

    fun updateGifts(newGifts: List<ValReceivedGiftInfo>?) {
        this.gifts = newGifts
        // A full refresh rebinds all pages, since removals report no per-item change.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceivedGiftViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.val_gift_item_view, parent, false)
        return ReceivedGiftViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReceivedGiftViewHolder, position: Int) {
        val gift = gifts?.get(position)
        holder.bind(gift)
    }

    override fun getItemCount(): Int = gifts?.size ?: 0
}
