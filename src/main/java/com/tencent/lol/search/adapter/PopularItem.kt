/*
 * Binds one popular search keyword row. It shows the keyword as the title and a 1-based rank
 * number, coloured from the entity's rank_color or from C8 when that value is empty or can't be
 * parsed. It also shows an optional suffix icon loaded by ImageLoader3, or hides the icon when
 * there is none.
 */
package com.tencent.lol.search.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.tencent.common.log.Logger2
import com.tencent.kit.imageloader.ImageLoader3
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lol.search.common.R
import com.tencent.lol.search.protocol.PopularEntity

class PopularItem(context: Context, val entity: PopularEntity?) : LegoItem(context) {

    override fun getLayoutId(): Int {
        return R.layout.search_base_item_popular
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        // With no entity, the method returns before touching any view, so nothing is bound.
        entity ?: return

        viewHolder.findViewById<TextView>(R.id.tv_title).apply {
            text = entity.keywords
        }

        viewHolder.findViewById<TextView>(R.id.tv_index).let {
            // Position is 0-based, so the row at position 0 shows "1" and the row at position 9
            // shows "10".
            it.text = "${position + 1}"

            if (TextUtils.isEmpty(entity.rank_color)) {
                it.setTextColor(it.context.resources.getColor(R.color.C8))
            } else {
                // Color.parseColor throws on strings it can't read, for example a value without a
                // leading '#'; the index then falls back to C8.
                try {
                    it.setTextColor(Color.parseColor(entity.rank_color))
                } catch (e: Exception) {
                    Logger2.logException(e)
                    it.setTextColor(it.context.resources.getColor(R.color.C8))
                }
            }
        }

        viewHolder.findViewById<ImageView>(R.id.iv_suffix_icon).let {
            if (TextUtils.isEmpty(entity.suffix_icon)) {
                // GONE rather than INVISIBLE, so the empty icon takes no space in the row.
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                ImageLoader3.load(context, entity.suffix_icon, it, R.drawable.default_l_light)
            }
        }
    }
}
