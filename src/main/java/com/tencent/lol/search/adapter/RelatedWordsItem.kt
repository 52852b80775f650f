/*
 * Binds one related-word suggestion row and reports taps on it. The title uses hihgLightTitle when
 * present and falls back to title otherwise. The tag is shown with its configured text and
 * background colours only when tag_text is non-empty. A tap publishes EVENT_ITEM_CLICK with the
 * entity.
 */
package com.tencent.lol.search.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lol.search.common.R
import com.tencent.lol.search.protocol.RelatedWorksEntity
import com.tencent.wgx.utils.ViewStyler

class RelatedWordsItem(context: Context, val entity: RelatedWorksEntity?) : LegoItem(context) {

    override fun getLayoutId(): Int {
        return R.layout.search_common_relatedwords_item
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        entity ?: return

        viewHolder.findViewById<TextView>(R.id.tv_title)?.apply {
            // Example: hihgLightTitle "" with title "abc" shows "abc".
            text = if (TextUtils.isEmpty(entity.hihgLightTitle)) entity.title else entity.hihgLightTitle
        }

        viewHolder.findViewById<TextView>(R.id.tv_tag).let {
            if (TextUtils.isEmpty(entity.tag_text)) {
                // An empty tag_text hides the tag, and its colours are left unset.
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = entity.tag_text
                ViewStyler.setTextColor(it, entity.tag_text_color) // 配置字体色
                ViewStyler.setBackgroundColor(it, entity.tag_bg_color, Color.WHITE) // 配置背景色
            }
        }
        // The listener is set again on each bind, so it always carries this bind's entity.
        viewHolder.itemView.setOnClickListener {
            publishEvent(EVENT_ITEM_CLICK, entity)
        }
    }

    companion object {
        /**
         * Topic name that listeners of the published click must match.
         */
        const val EVENT_ITEM_CLICK = "event_item_click"
    }
}
