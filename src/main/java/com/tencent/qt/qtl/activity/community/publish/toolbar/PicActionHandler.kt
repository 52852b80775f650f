/*
 * Keeps a three-column grid in step with the slice's picture list. Every adapter call reads that
 * list afresh from PublishMainSlice.getPicItemsFor, so a removal shows once refresh runs.
 */
package com.tencent.qt.qtl.activity.community.publish.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.SizeUtils

/** The pictures of the post in a grid of three; a tap on a picture takes it out. */
class PicActionHandler(private val slice: PublishMainSlice, private val recycler: RecyclerView) {
    private val adapter = PicAdapter()

    init {
        recycler.layoutManager = GridLayoutManager(recycler.context, 3)
        recycler.adapter = adapter
        refresh()
    }

    /**
     * Hides the grid while the list is empty and redraws every cell, because a removal shifts all
     * the positions after it.
     */
    fun refresh() {
        recycler.visibility = if (PublishMainSlice.getPicItemsFor(slice).isEmpty()) View.GONE else View.VISIBLE
        adapter.notifyDataSetChanged()
    }

    private inner class PicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            // Each cell fills its column, is 110dp high and is cropped to fill.
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(110f))
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = PublishMainSlice.getPicItemsFor(slice)[position]
            Glide.with(holder.itemView).load(item.file).into(holder.itemView as ImageView)
            // The listener holds the item rather than the position, so it removes the right
            // picture even after earlier removals have shifted the list.
            holder.itemView.setOnClickListener {
                PublishMainSlice.getPicItemsFor(slice).remove(item)
                refresh()
            }
        }

        override fun getItemCount(): Int = PublishMainSlice.getPicItemsFor(slice).size
    }
}
