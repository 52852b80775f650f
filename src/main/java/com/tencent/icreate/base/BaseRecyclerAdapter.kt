package com.tencent.icreate.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/** A list adapter over its data; setData replaces the rows, the click listener is handed to the rows. */
abstract class BaseRecyclerAdapter<VH : RecyclerView.ViewHolder, T>(protected val mContext: Context) : RecyclerView.Adapter<VH>() {

    interface OnItemClickListener {
        fun onItemClick(holder: RecyclerView.ViewHolder, position: Int)

        fun onViewClick(holder: RecyclerView.ViewHolder, position: Int)
    }

    val data = ArrayList<T>()

    protected var itemClickListener: OnItemClickListener? = null

    open fun setData(list: List<T>?) {
        data.clear()
        list?.let { data.addAll(it) }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        itemClickListener = listener
    }

    override fun getItemCount(): Int = data.size
}
