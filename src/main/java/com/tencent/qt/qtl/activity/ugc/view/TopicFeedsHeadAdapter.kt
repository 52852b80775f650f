/*
 * Feed adapter that also acts as the sticky-header source, supplying a header with a title and two
 * sort options whose selection follows sortType. getHeaderId gives id -1 to positions inside
 * headerItems and id 1 to feed rows, and only when isNeedSort; otherwise every row gets -1, which
 * the sticky-headers library treats as having no header. createHeadHolder keeps the two option
 * views of the newest header, and bindHeadView marks one of them selected. setSortType and
 * setTitle only store values, so the header shows them the next time it is bound.
 */
package com.tencent.qt.qtl.activity.ugc.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter
import com.tencent.community.R
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.qt.qtl.activity.community.recommend_item.RecommendTopicSortType

class TopicFeedsHeadAdapter(context: Context?, private val isNeedSort: Boolean) : BaseBeanAdapter(context), StickyRecyclerHeadersAdapter {

    private var sortType: RecommendTopicSortType = RecommendTopicSortType.Normal
    private var title:String = "盟友说"
    /**
     * Only the views of the most recently created header holder are kept, and bindHeadView updates
     * those, not views found through the holder it is given.
     */
    private var allTypeView:View?= null
    private var newTypeView:View?= null

    override fun onBindHeaderViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHeadView(holder as LegoViewHolder, position)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        return createHeadHolder(parent)
    }

    /**
     * With 2 header items, positions 0 and 1 give -1 and position 2 onward gives 1, so one header
     * sits above the first feed row.
     */
    override fun getHeaderId(position: Int): Long {
        val id = if (position < headerItems.size) -1L else 1L
        return if (isNeedSort) id else -1
    }

    fun createHeadHolder(parent: ViewGroup?): LegoViewHolder {
        // A null parent throws here because of the !! operator.
        val view = LayoutInflater.from(parent!!.context).inflate(R.layout.topic_feeds_head_item, parent, false)
        val holder = LegoViewHolder(view)
        allTypeView = holder.findViewById<View>(R.id.type_all)
        newTypeView = holder.findViewById<View>(R.id.type_new)
        return holder
    }


    fun bindHeadView(viewHolder: LegoViewHolder, position: Int) {
        viewHolder.findViewById<TextView>(R.id.title).text = title
        // Any sortType other than Normal selects the "new" option.
        if (sortType == RecommendTopicSortType.Normal) {
            allTypeView?.isSelected = true
            newTypeView?.isSelected = false
        } else {
            allTypeView?.isSelected = false
            newTypeView?.isSelected = true
        }
    }

    fun setSortType(type: RecommendTopicSortType) {
        this.sortType = type
    }

    fun setTitle(title:String) {
        this.title = title
    }
}
