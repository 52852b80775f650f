package com.tencent.icreate.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list row inflated from its layout; updateItemView binds the row at a position. */
abstract class BaseViewHolder(val context: Context, parent: ViewGroup, resource: Int) :
    RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(resource, parent, false)) {

    abstract fun updateItemView(position: Int)
}
