/*
 * Always reports six cells of the same placeholder layout and binds nothing, so it needs no data
 * and every cell looks the same.
 */
package com.tencent.picture.lib.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qtl_aicreate.R

/** Grey cells shown in the highlight grid until its first page arrives. */
class WonderfulPlaceAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ps_item_wonderful_place, parent, false)
        ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int = PLACE_COUNT

    private companion object {
        const val PLACE_COUNT = 6
    }
}
