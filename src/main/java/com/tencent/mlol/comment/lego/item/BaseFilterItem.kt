/*
 * Draws tabs from listFilter into a LinearLayout that a subclass passes to bindTabs when it binds.
 * The container is kept so that later setCommentListFilter or setKeyAndNumMap calls redraw right
 * away; before the first bind, these setters only store their values. The selected tab is the
 * filter whose isDefault is 1, and a click moves that flag before redrawing.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.mlol.comment.entity.CommentListFilter
import com.tencent.mlol.comment.impl.R

/**
 * Filter tabs of the comment list. A tap publishes legoEventFilterKeyChanged with the tab's key.
 */
abstract class BaseFilterItem(context: Context) : LegoItem(context), CommentFilterView {
    protected var listFilter: CommentListFilter? = null
    private var keyAndNum: Map<String, Long> = emptyMap()
    private var container: LinearLayout? = null

    override fun setCommentListFilter(commentListFilter: CommentListFilter) {
        listFilter = commentListFilter
        container?.let { bindTabs(it) }
    }

    override fun setKeyAndNumMap(keyAndNum: Map<String, Long>) {
        this.keyAndNum = keyAndNum
        container?.let { bindTabs(it) }
    }

    fun getKeyAndNumMap(): Map<String, Long> = keyAndNum

    protected fun bindTabs(container: LinearLayout) {
        this.container = container
        // Clearing first keeps each redraw from stacking a second set of tabs.
        container.removeAllViews()
        listFilter?.filter?.forEach { item ->
            val view = LayoutInflater.from(container.context).inflate(R.layout.comment_all_title_switch_item, container, false)
            val text = view.findViewById<TextView>(R.id.comment_all_title_switch_text)
            // The count is looked up by the tab's key. A missing key or 0 shows the title alone,
            // and a count of 12 shows the title, a space, then 12.
            val num = keyAndNum[item.key] ?: 0L
            text.text = if (num > 0) "${item.title} $num" else item.title
            text.isSelected = item.isDefault == 1
            view.setOnClickListener {
                // The identity check marks exactly the clicked filter as default and clears the
                // rest. Then the key is published and the tabs are redrawn so the new tab shows as
                // selected.
                listFilter?.filter?.forEach { it.isDefault = if (it === item) 1 else 0 }
                publishEvent("legoEventFilterKeyChanged", item.key)
                bindTabs(container)
            }
            container.addView(view)
        }
    }
}
