/*
 * Lays out a grid of filter rows in a RecyclerView; each row shows a filter's title and its
 * current choice. Tapping a row opens a list dialog of that filter's options. For a dependent
 * filter, the options are narrowed by its parent's choice. A choice is written straight into the
 * shared FilterData.selectedData; the outer listener then drops child choices that no longer fit,
 * rebinds every row and reports the full selection. filterList, the adapter's lists and the
 * caller's list all hold the same FilterData objects, so selection state lives in those objects.
 * setCol controls the span count that both the layout manager and the item decoration read.
 */
package com.tencent.mlol.agame.impl.map.filter

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ActivityUtils
import com.tencent.mlol.agame.impl.R
import com.tencent.mlol.agame.impl.map.data.FilterData
import com.tencent.mlol.agame.impl.map.data.FilterItem
import com.tencent.wgx.utils.toast.ToastUtil
import com.tencent.wgx.utils.dialog.DialogUtil

class AGameFilterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private lateinit var recyclerView: RecyclerView
    private lateinit var layoutManager: GridLayoutManager
    private val adapter = FilterAdapter()
    private var filterList: List<FilterData>? = null
    private var selectedListener: OnFilterSelectedListener? = null
    /**
     * The spacing decoration reads this at layout time. setCol keeps it equal to the layout
     * manager's span count.
     */
    private var spanCount = 1

    init {
        LayoutInflater.from(context).inflate(R.layout.agame_filter_view, this, true)
        recyclerView = findViewById(R.id.recycler_view)
        layoutManager = GridLayoutManager(context, 1)
        recyclerView.layoutManager = layoutManager

        val edgeSpacing = SizeUtils.dp2px(16f)
        val horizontalSpacing = SizeUtils.dp2px(20f)
        val verticalSpacing = SizeUtils.dp2px(12f)

        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Views being removed report NO_POSITION (-1) and get no offsets.
                val position = parent.getChildAdapterPosition(view)
                if (position >= 0) {
                    if (spanCount == 1) {
                        outRect.left = horizontalSpacing
                        outRect.right = horizontalSpacing
                    } else {
                        when {
                            // With spanCount 3, positions 0 and 3 get left 16dp and right 10dp.
                            // Positions 2 and 5 get left 10dp and right 16dp. Positions 1 and 4
                            // get 10dp on each side; the half gap uses integer division of the
                            // pixel value.
                            position % spanCount == 0 -> {
                                outRect.left = edgeSpacing
                                outRect.right = horizontalSpacing / 2
                            }
                            position % spanCount == spanCount - 1 -> {
                                outRect.left = horizontalSpacing / 2
                                outRect.right = edgeSpacing
                            }
                            else -> {
                                outRect.left = horizontalSpacing / 2
                                outRect.right = horizontalSpacing / 2
                            }
                        }
                    }
                    // Only the first row (positions 0 to spanCount-1) has no top gap. With
                    // spanCount 3, position 3 is the first to get the 12dp top offset.
                    if (position > spanCount - 1) {
                        outRect.top = verticalSpacing
                    }
                }
            }
        })

        // Row choices arrive here. Invalid child choices are pruned before rebinding, so stale
        // choices are neither shown nor reported.
        adapter.setListener(object : OnFilterSelectedListener {
            // The list argument is ignored; the view holder passes null, and the selection is
            // rebuilt from filterList.
            override fun onSelected(list: List<FilterItem>?) {
                removeInvalidDependents()
                adapter.notifyDataSetChanged()
                selectedListener?.onSelected(getSelectedData())
            }

            override fun onOpen() {
                selectedListener?.onOpen()
            }

            override fun onDismiss() {
                selectedListener?.onDismiss()
            }

            override fun onReset() = Unit
        })

        recyclerView.adapter = adapter
        // Padding the FrameLayout already holds from its attributes moves onto the RecyclerView.
        // It is then zeroed on the frame so it is not applied twice.
        recyclerView.setPadding(
            paddingLeft,
            paddingTop,
            paddingRight,
            paddingBottom
        )
        setPadding(0, 0, 0, 0)
    }

    /**
     * Values of zero or less fall back to a single column.
     */
    fun setCol(col: Int) {
        spanCount = col
        if (spanCount <= 0) {
            spanCount = 1
        }
        layoutManager.spanCount = spanCount
    }

    fun setItemSelectedListener(listener: OnFilterSelectedListener?) {
        selectedListener = listener
    }

    /**
     * showHiddenItem true lists is_hidden filters too. hideTips true hides every row's title line.
     * The list is kept by reference, not copied.
     */
    fun setData(
        list: List<FilterData>?,
        showHiddenItem: Boolean,
        hideTips: Boolean
    ) {
        filterList = list
        adapter.setData(list, showHiddenItem, hideTips)
    }

    /**
     * Returns null for a null or empty list. Otherwise it returns each filter's selectedData in
     * list order, skipping unselected filters; for example, three filters with the middle one
     * unselected give two items. The result can be empty.
     */
    fun getSelectedData(): List<FilterItem>? {
        val list = filterList
        if (list == null || list.isEmpty()) {
            return null
        }
        val selected = mutableListOf<FilterItem>()
        for (data in list) {
            data.selectedData?.let { selected.add(it) }
        }
        return selected
    }

    /**
     * Fires onReset before rebinding and never fires onSelected, so listeners must read the now
     * cleared selection themselves.
     */
    fun refresh() {
        clearVisibleSelections()
        selectedListener?.onReset()
        adapter.notifyDataSetChanged()
    }

    // Clears the selection of dependent filters whose parent selection no longer matches.
    private fun removeInvalidDependents() {
        // A filter is a child when its parent_id equals another filter's key. The child's choice
        // is cleared when the parent has no choice, or when the chosen item's non-empty parent_id
        // differs from the parent's chosen key. Example: the parent's choice has key "a" and the
        // child's choice has parent_id "b", so the child is cleared. In a single pass, a cleared
        // filter counts as unselected for filters checked after it.
        val list = filterList ?: return
        for (current in list) {
            val parentId = current.parent_id
            if (parentId.isNullOrEmpty()) {
                continue
            }
            val relatedList = filterList ?: continue
            for (parent in relatedList) {
                // Filters without a key are never cleared, even when their parent_id is set.
                if (current.key.isNullOrEmpty()) {
                    continue
                }
                // A filter whose parent_id names its own key is not treated as its own parent.
                if (current.key == parent.key) {
                    continue
                }
                if (current.parent_id != parent.key || current.selectedData == null) {
                    continue
                }
                if (parent.selectedData == null) {
                    current.selectedData = null
                    continue
                }
                // A chosen item with an empty parent_id fits any parent choice and is kept.
                if (!current.selectedData?.parent_id.isNullOrEmpty() &&
                    current.selectedData?.parent_id != parent.selectedData?.key
                ) {
                    current.selectedData = null
                }
            }
        }
    }

    /**
     * Filters marked is_hidden keep their choice, even when hidden rows are displayed.
     */
    private fun clearVisibleSelections() {
        filterList?.forEach { data ->
            if (!data.is_hidden) {
                data.selectedData = null
            }
        }
    }

    /**
     * onOpen and onDismiss bracket the option list dialog. onReset comes only from refresh, and
     * onSelected carries the current selection.
     */
    interface OnFilterSelectedListener {
        fun onSelected(selected: List<FilterItem>?)
        fun onOpen()
        fun onDismiss()
        fun onReset()
    }

    /**
     * visibleData drives the rows. allData keeps every filter, so a visible child can still find a
     * hidden parent.
     */
    private class FilterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var visibleData: List<FilterData>? = null
        private var allData: List<FilterData>? = null
        private var listener: OnFilterSelectedListener? = null
        private var hideTips = false

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createItemHolder(parent, viewType)
        }

        override fun getItemCount(): Int {
            return visibleData?.size ?: 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because createItemHolder builds only FilterItemViewHolder.
            bindItem(holder as FilterItemViewHolder, position)
        }

        fun setListener(listener: OnFilterSelectedListener?) {
            this.listener = listener
        }

        fun setData(
            list: List<FilterData>?,
            showHiddenItem: Boolean,
            hideTips: Boolean
        ) {
            allData = list
            visibleData = if (showHiddenItem) {
                list
            } else {
                // Filtering makes a new list but keeps the same FilterData objects, so choices
                // made on visible rows still show up in filterList.
                list?.filter { !it.is_hidden }
            }
            this.hideTips = hideTips
            notifyDataSetChanged()
        }

        fun createItemHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.agame_filter_item_view,
                parent,
                false
            )
            // Each holder captures the listener when it is created, so setListener must run before
            // any holder exists; init does this before attaching the adapter.
            return FilterItemViewHolder(view, listener)
        }

        fun bindItem(holder: FilterItemViewHolder, position: Int) {
            holder.bind(visibleData?.get(position), allData, hideTips)
        }
    }

    private class FilterItemViewHolder(
        itemView: View,
        private val listener: OnFilterSelectedListener?
    ) : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.title)
        private val contentView: TextView = itemView.findViewById(R.id.content)
        private val contentLayout: View = itemView.findViewById(R.id.content_layout)
        /**
         * Holds the filter from the latest bind; selectItemByTitle writes the choice into it.
         */
        private var data: FilterData? = null

        fun bind(filterData: FilterData?, allFilterData: List<FilterData>?, hideTips: Boolean) {
            data = filterData
            if (hideTips) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = filterData?.title
            }

            // A chosen item shows its title with no hint. With no choice, the text is empty and
            // the filter's content shows as a hint.
            val selectedData = filterData?.selectedData
            if (selectedData != null) {
                contentView.text = selectedData.title
                contentView.hint = ""
            } else {
                contentView.text = ""
                contentView.hint = filterData?.content
            }

            // The click handler is set again on every bind. Options are gathered at click time, so
            // they follow the parent's current choice.
            contentLayout.setOnClickListener {
                val options = collectOptions(filterData, allFilterData)
                val titles = mutableListOf<String>()
                options?.forEach {
                    val title = it.title
                    if (!title.isNullOrEmpty()) {
                        titles.add(title)
                    }
                }
                // Nothing to pick, for example when the parent has no choice yet. The filter's
                // alert is shown as a toast if it has one, and no dialog opens.
                if (titles.isEmpty()) {
                    if (!filterData?.alert.isNullOrEmpty()) {
                        ToastUtil.show(filterData?.alert)
                    }
                    return@setOnClickListener
                }

                // Fall back to another activity when the item view is not attached to one
                val activity = itemView.context.takeIf { it is Activity }
                    ?: ActivityUtils.getTopActivity().takeIf { it is Activity }
                    ?: return@setOnClickListener

                // Only non-empty titles are offered, so the clicked index points into titles, not
                // options. The title is then matched back to an item.
                val dialog = DialogUtil.showListDialog(
                    activity as Activity,
                    "请选择${filterData?.title ?: ""}",
                    titles.toTypedArray(),
                    AdapterView.OnItemClickListener { _, _, index, _ ->
                        selectItemByTitle(titles[index], options)
                    }
                )
                // onOpen fires after the dialog is shown. onDismiss fires however the dialog is
                // closed, including after a pick.
                listener?.onOpen()
                dialog.setOnDismissListener {
                    listener?.onDismiss()
                }
            }
        }

        // Options of a dependent filter are limited to those matching the parent filter's selection.
        private fun collectOptions(
            filterData: FilterData?,
            allFilterData: List<FilterData>?
        ): List<FilterItem>? {
            if (filterData == null) {
                return null
            }
            // A filter with no parent_id offers its whole list unfiltered.
            if (filterData.parent_id.isNullOrEmpty()) {
                return filterData.list
            }
            if (allFilterData == null) {
                return null
            }
            // The first filter whose key matches parent_id and has a chosen key decides the
            // options. When no such parent has a choice, null is returned and no dialog opens.
            for (parent in allFilterData) {
                if (filterData.parent_id != parent.key) {
                    continue
                }
                if (parent.selectedData?.key.isNullOrEmpty()) {
                    continue
                }
                val items = mutableListOf<FilterItem>()
                filterData.list?.forEach {
                    // Items with an empty parent_id appear under every parent choice.
                    if (it.parent_id.isNullOrEmpty() || it.parent_id == parent.selectedData?.key) {
                        items.add(it)
                    }
                }
                return items
            }
            return null
        }

        private fun selectItemByTitle(title: String, items: List<FilterItem>?) {
            // When titles repeat, the first matching item is chosen. If nothing matches, the
            // choice becomes null.
            val selected = items?.firstOrNull { !it.title.isNullOrEmpty() && it.title == title }
            data?.selectedData = selected
            // Passes null; the view's listener ignores it and rebuilds the selection itself.
            listener?.onSelected(null)
        }
    }
}
