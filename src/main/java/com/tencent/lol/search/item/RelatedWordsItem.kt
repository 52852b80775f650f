/*
 * Binds one related-search suggestion into a row. The title prefers hihgLightTitle and uses title
 * only when that is empty. An optional tag is shown with server-supplied text and background
 * colours. Tapping the row publishes event_item_click with the entity to whoever listens. A null
 * entity leaves the row unbound.
 */
package com.tencent.lol.search.item

import com.tencent.lego.adapter.core.LegoItem

import com.tencent.lego.adapter.core.LegoViewHolder

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tencent.lol.search.common.R
import com.tencent.lol.search.protocol.RelatedWorksEntity
import com.tencent.wgx.utils.ViewStyler

class RelatedWordsItem(context: Context, val entity: RelatedWorksEntity?) : LegoItem(context) {

    override fun getLayoutId(): Int {
        return R.layout.search_common_relatedwords_item
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, i: Int) {
        val t = entity
        if (t != null) {
            viewHolder.findViewById<TextView>(R.id.tv_title)?.text = if (!TextUtils.isEmpty(t.hihgLightTitle)) {
                t.hihgLightTitle
            } else {
                t.title
            }
            val tvTag = viewHolder.findViewById<TextView>(R.id.tv_tag)
            // The tag is hidden when there is no text, so a reused row does not show a stale tag
            // or stale colours.
            if (TextUtils.isEmpty(t.tag_text)) {
                tvTag.visibility = View.GONE
            } else {
                tvTag.visibility = View.VISIBLE
                tvTag.text = t.tag_text
                ViewStyler.setTextColor(tvTag, t.tag_text_color)
                ViewStyler.setBackgroundColor(tvTag, t.tag_bg_color, -1)
            }
            // The listener is only attached when the entity is non-null, so the published payload
            // is never null.
            viewHolder.itemView.setOnClickListener { publishEvent("event_item_click", entity) }
        }
    }

    companion object
}
