/*
 * Binds one popular-search entry into a list row. The keyword becomes the title, the rank is shown
 * as a one-based number coloured from the entity's rank_color string, and an optional suffix icon
 * is loaded from suffix_icon. When entity is null, no view in the row is touched.
 */
package com.tencent.lol.search.item

import com.tencent.lego.adapter.core.LegoItem

import com.tencent.lego.adapter.core.LegoViewHolder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.common.log.Logger
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lol.search.common.R
import com.tencent.lol.search.protocol.PopularEntity

class PopularItem(context: Context, val entity: PopularEntity?) : LegoItem(context) {

    override fun getLayoutId(): Int {
        return R.layout.search_base_item_popular
    }

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        entity?.let { entity ->
            val tvTitle = holder.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = entity.keywords

            val tvIndex = holder.findViewById<TextView>(R.id.tv_index)
            // Position 0 shows as "1" and position 9 as "10".
            tvIndex.text = (position + 1).toString()
            if (!TextUtils.isEmpty(entity.rank_color)) {
                // Color.parseColor throws on strings it cannot parse, so a malformed colour is
                // logged and falls back to C8 instead of failing the whole bind.
                try {
                    tvIndex.setTextColor(Color.parseColor(entity.rank_color))
                } catch (e: Exception) {
                    Logger.logException(e)
                    tvIndex.setTextColor(tvIndex.context.resources.getColor(R.color.C8))
                }
            } else {
                tvIndex.setTextColor(tvIndex.context.resources.getColor(R.color.C8))
            }

            val ivSuffixIcon = holder.findViewById<ImageView>(R.id.iv_suffix_icon)
            // Visibility is set on both branches, so a reused row never keeps the previous entry's
            // icon.
            if (!TextUtils.isEmpty(entity.suffix_icon)) {
                ivSuffixIcon.visibility = View.VISIBLE
                ImageLoader3.load(context, entity.suffix_icon, ivSuffixIcon, R.drawable.default_l_light)
            } else {
                ivSuffixIcon.visibility = View.GONE
            }
        }
    }
}
