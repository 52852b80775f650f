/*
 * Shows a list of integers as a row of cells: onCreateViewHolder builds each cell as a centred
 * TextView made in code, and onBindViewHolder writes the number at that position into it.
 */
package com.tencent.picture.lib.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.icreate.base.BaseRecyclerAdapter

/** The template slots a highlight part is placed in, one small cell per slot number. */
class SlotItemAdapter(context: Context) : BaseRecyclerAdapter<SlotItemAdapter.SlotViewHolder, Int>(context) {

    class SlotViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SlotViewHolder =
        SlotViewHolder(TextView(mContext).apply { gravity = Gravity.CENTER })

    override fun onBindViewHolder(holder: SlotViewHolder, position: Int) {
        // Each Int shows as its decimal text, so slot 3 reads "3".
        holder.textView.text = data[position].toString()
    }
}
