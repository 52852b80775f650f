/*
 * Shows a row of filter tabs with no title, each labelled with its filter title plus an optional
 * count. setCommentListFilter and setKeyAndNumMap only store state and ask for a refresh. The
 * refresh rebinds only if the last holder is still tagged with this item's position. Every bind or
 * tab click clears the container and rebuilds all tabs and dividers from the stored filter list,
 * count map and selectedIndex.
 */
package com.tencent.mlol.comment.lego.item

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.blankj.utilcode.util.SizeUtils
import com.tencent.common.log.Logger2
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.mlol.comment.entity.CommentListFilter
import com.tencent.mlol.comment.entity.Filter
import com.tencent.mlol.comment.impl.R

/**
 * 无标题的筛选Tab切换Item
 */
class FilterNoTitleItem(context: Context) : LegoItem(context), CommentFilterView {
    /**
     * Index of the bold, selected tab. If no filter is marked default, indexOfFirst yields -1 and
     * no tab is shown as selected.
     */
    private var selectedIndex = 0
    /**
     * Counts keyed by filter key. A key with no entry counts as 0.
     */
    private var keyAndNumMap: Map<String, Long> = mutableMapOf()
    private var commentListFilter: CommentListFilter? = null
    private var holder: LegoViewHolder? = null
    private var position: Int = 0

    fun getKeyAndNumMap(): Map<String, Long> {
        return keyAndNumMap
    }

    override fun getLayoutId(): Int {
        return R.layout.comment_no_title_filter_item
    }

    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        holder = viewHolder
        this.position = position
        // This position tag is checked again in refreshSelf to tell whether the holder has been
        // recycled for another position.
        viewHolder.itemView.setTag(R.id._item_position_tag_, position)
        val container = viewHolder.findViewById<LinearLayout>(R.id.filter_container)
        addFilterItems(container)
    }

    override fun setCommentListFilter(commentListFilter: CommentListFilter) {
        this.commentListFilter = commentListFilter
        val filter = commentListFilter.filter
        // For example, filters whose isDefault values are [0, 1, 0] select index 1. A null filter
        // list selects 0.
        selectedIndex = filter?.indexOfFirst { it?.isDefault == 1 } ?: 0
        refreshSelf()
    }

    override fun setKeyAndNumMap(keyAndNum: Map<String, Long>) {
        keyAndNumMap = keyAndNum
        refreshSelf()
    }

    private fun addFilterItems(container: LinearLayout) {
        val filter = commentListFilter?.filter
        container.removeAllViews()
        // Each filter adds a tab, and a divider follows every tab except the last. Three filters
        // therefore give five children: tab, divider, tab, divider, tab.
        filter?.forEachIndexed { index, filterItem ->
            val filterView = createFilterView(container, filterItem, index)
            container.addView(filterView)
            bindFilterView(filterView, filterItem, index)
            if (index != filter.lastIndex) {
                val divider = View(container.context)
                val params = LinearLayout.LayoutParams(SizeUtils.dp2px(0.5f), SizeUtils.dp2px(14f))
                divider.layoutParams = params
                divider.setBackgroundResource(R.color.divider_2)
                container.addView(divider)
            }
        }
    }

    private fun createFilterView(container: LinearLayout, filterItem: Filter?, index: Int): View {
        // The tab is inflated against the container for its layout params but added separately by
        // the caller.
        val filterView = LayoutInflater.from(context).inflate(R.layout.comment_all_title_switch_item, container, false)
        filterView.setOnClickListener { onFilterClicked(filterView, filterItem, index) }
        return filterView
    }

    private fun bindFilterView(itemView: View?, filter: Filter?, index: Int) {
        itemView?.findViewById<TextView>(R.id.comment_all_title_switch_text)?.let { textView ->
            val num = keyAndNumMap[filter?.key] ?: 0L
            // A count above zero is appended to the title, so title Hot with 12 shows "Hot 12". A
            // count of 0 or a missing count shows the title alone.
            textView.text = if (num > 0) "${filter?.title} $num" else filter?.title
            if (selectedIndex == index) {
                textView.isSelected = true
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                textView.isSelected = false
                textView.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
    }

    private fun onFilterClicked(itemView: View, filter: Filter?, index: Int) {
        Logger2.log(TAG, "onFilterClicked: $filter,index: $index")
        // The new filter key is published before selectedIndex changes. A null filter publishes a
        // null key.
        publishEvent("legoEventFilterKeyChanged", filter?.key)
        selectedIndex = index
        // The clicked tab's parent is the filter container, so its tabs are rebuilt there with the
        // new selection.
        val container = itemView.parent as? LinearLayout
        container?.let(this::addFilterItems)
    }

    private fun refreshSelf() {
        val viewHolder = holder ?: return
        // 仅当holder仍绑定在当前位置时才重新绑定
        val tag = viewHolder.itemView.getTag(R.id._item_position_tag_) as? Int
        // If the holder now shows another position, this item skips the rebind and its new state
        // appears on the next bind.
        if (position == tag) {
            onBindViewHolder(viewHolder, position)
        }
    }

    companion object {
        private const val TAG = "CommentFilterNoTitleIte"
    }
}
