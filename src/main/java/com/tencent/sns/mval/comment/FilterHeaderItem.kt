/*
 * Shows a filter header in a list and a drop-down popup listing the filter options. Tapping the
 * header flips the expanded flag and calls updateFilterPopup. That method builds the PopupWindow
 * and its list adapter on first use, then shows or hides the popup. A choice made in the popup
 * comes back through the adapter's bridge. It updates the label, marks that option as the only
 * default in the shared list, publishes it and closes the popup. Every dismissal resets the flag
 * and the arrow.
 */
package com.tencent.sns.mval.comment

import com.tencent.lego.adapter.core.LegoViewHolder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.CollectionUtils
import com.tencent.lego.adapter.bridge.BridgeListener
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.lego.adapter.bean.BaseBeanItem
import com.tencent.qtl.sns.R
import com.tencent.sns.mval.protocol.ClubFilterBean
import com.tencent.wgx.utils.click.SafeClickListener

class FilterHeaderItem(context: Context?, bean: ClubFilterBean, clubFilterList: MutableList<ClubFilterBean>) : BaseBeanItem<ClubFilterBean>(context, bean) {

    companion object

    /**
     * Holds the caller's list itself, so the is_default values that selectFilter writes into its
     * elements are visible to the caller.
     */
    private val filterList: MutableList<ClubFilterBean> = clubFilterList
    private var adapter: BaseBeanAdapter? = null
    private var popupWindow: PopupWindow? = null
    /**
     * Stays null until an option is picked in the popup; until then the label shows this item's
     * own bean title.
     */
    private var selectedFilter: ClubFilterBean? = null
    //是否展开
    private var expanded = false

    override fun getLayoutId(): Int {
        return R.layout.layout_val_personal_comment_header
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    fun isExpanded(): Boolean {
        return expanded
    }


    /**
     * The arrow is set to point down on every bind, whatever the expanded flag holds.
     */
    override fun onBindViewHolder(viewHolder: LegoViewHolder, position: Int) {
        val flFilter = viewHolder.findViewById<View>(R.id.fl_comment_filter)
        val tvFilterContent = viewHolder.findViewById<TextView>(R.id.tv_filter_content)
        val ivArrow = viewHolder.findViewById<ImageView>(R.id.iv_arrow)
        if (selectedFilter != null) {
            tvFilterContent.text = selectedFilter?.title
        } else {
            tvFilterContent.text = bean.title
        }

        ivArrow.setImageResource(R.drawable.ic_val_match_arrow_down)

        flFilter.setOnClickListener(object : SafeClickListener() {
            override fun onSafeClick(view: View?) {
                //筛选
                setExpanded(!isExpanded())
                view?.let {
                    updateFilterPopup(tvFilterContent, view, ivArrow, isExpanded())
                }
            }
        })
    }


    /**
     * Does nothing without a context or when there are no options. The popup, adapter and
     * listeners are built only on the first call and reused afterwards, so their listeners keep
     * the label and arrow views passed on that first call.
     */
    private fun updateFilterPopup(tvFilterContent: TextView, anchorView: View, arrowView: ImageView, isShow: Boolean) {
        if (context == null || CollectionUtils.isEmpty(filterList)) {
            return
        }
        if (popupWindow == null) {
            context?.let {
                val filterView = LayoutInflater.from(it).inflate(R.layout.layout_filter_popupwindow, null)
                popupWindow = PopupWindow(filterView)
                popupWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
                popupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                popupWindow?.isOutsideTouchable = true
                // Touches outside the popup close it, and the popup does not take focus.
                popupWindow?.isFocusable = false


                val recyclerView = filterView?.findViewById<View>(R.id.recycler_view) as RecyclerView
                val rllayoutBg = filterView?.findViewById<View>(R.id.rl_bg) as View
                adapter = BaseBeanAdapter(context)
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(context)
                // selectFilter refreshes the rows with this same key after each choice, so the
                // rows stay the same kind.
                adapter?.refreshBeans(filterList, "personal_filter_item")

                adapter?.let {
                    var itemBridgeWrapper = it.itemBridge
                    itemBridgeWrapper?.register("click_personal_filter_selected", object : BridgeListener {
                        override fun onBridge(sender: Any?, key: String?, value: Any?) {
                            // Only a ClubFilterBean value is acted on; any other value sent on
                            // this key is ignored.
                            if (value != null && value is ClubFilterBean) {
                                tvFilterContent.text = value.title
                                //发出选中的过滤
                                selectFilter(value)
                                // The label and list are updated before the event is published.
                                // hidePopup then triggers the dismiss listener, which clears the
                                // flag and restores the arrow.
                                publishEvent("click_personal_filter_key", value)
                                hidePopup()

                            }
                        }
                    })
                }

                // Runs on every dismissal: an option pick, a background tap, an outside touch or a
                // second header tap. This keeps the flag and the arrow in step with the popup.
                popupWindow?.setOnDismissListener {
                    setExpanded(false)
                    arrowView.setImageResource(R.drawable.ic_val_match_arrow_down)
                }

                // A tap on the background area of the popup closes it.
                rllayoutBg.setOnClickListener(object : SafeClickListener() {
                    override fun onSafeClick(view: View?) {
                        hidePopup()
                    }
                })

            }
        }
        if (isShow) {
            popupWindow?.let {
                arrowView.setImageResource(R.drawable.ic_val_match_arrow_up)
                it.showAsDropDown(anchorView)
            }
        } else {
            hidePopup()
        }
    }

    /**
     * Example: options with keys A, B, C and a value with key B leave is_default as 0, 1, 0.
     * selectedFilter then points at the list's own B element, not at the passed object. If no key
     * matches, every option gets 0 and selectedFilter keeps its old value.
     */
    private fun selectFilter(value: ClubFilterBean?) {
        if (CollectionUtils.isEmpty(filterList) || value == null) {
            return
        }
        for (i in 0 until filterList.size) {
            if (value.key == filterList[i].key) {
                filterList[i].is_default = 1
                selectedFilter = filterList[i]
            } else {
                filterList[i].is_default = 0
            }

        }
        adapter?.refreshBeans(filterList, "personal_filter_item")
    }

    /**
     * Dismisses only a popup that is showing, so calling it before the popup exists or after it
     * closes has no effect.
     */
    private fun hidePopup() {
        popupWindow?.let {
            if (it.isShowing()) {
                it.dismiss()
            }
        }
    }
}
