/*
 * Adds a fixed footer view at the end of the horizontal topic strip; binding does nothing because
 * the layout has no data to fill.
 */
package com.tencent.qt.qtl.activity.ugc.item

import android.content.Context
import com.tencent.community.R
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder

class HorizontalFootItem(context: Context) : LegoItem(context) {
    override fun getLayoutId(): Int {
        return R.layout.horizontal_foot_item
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
    }
}
