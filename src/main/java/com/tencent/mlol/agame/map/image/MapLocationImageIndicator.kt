/*
 * Renders a horizontally scrolling row of tab views, one per entry of a key-to-label map, and
 * highlights the tab of the current group. Selection arrives either from a tab click, which also
 * forwards the key and index to the listener set from outside, or from setSelectedKey, which does
 * not notify anyone. Both routes scroll the chosen tab toward the center. setData rebuilds the
 * whole row and resets selection to the first tab.
 */
package com.tencent.mlol.agame.map.image

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.tencent.mlol.thread.ThreadManager

class MapLocationImageIndicator @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : HorizontalScrollView(context, attributeSet, defStyle) {
    private var tabContainer: LinearLayout

    private var onTabClickListener: MapLocationImageTabItem.TabClickListener? = null

    init {
        // With clipToPadding off, the 12dp left inset only offsets the first tab; content can
        // still scroll into the padded area.
        setPadding(SizeUtils.dp2px(12f), 0, 0, 0)
        clipToPadding = false
        overScrollMode = OVER_SCROLL_NEVER
        isVerticalScrollBarEnabled = false

        tabContainer = LinearLayout(context)
        tabContainer.orientation = LinearLayout.HORIZONTAL
        tabContainer.gravity = Gravity.CENTER_VERTICAL

        addView(tabContainer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    fun setOnTabClickListener(listener: MapLocationImageTabItem.TabClickListener?) {
        onTabClickListener = listener
    }

    /**
     * Clears existing tabs first, so an empty map leaves an empty row.
     */
    fun setData(kv: LinkedHashMap<String, String>) {
        tabContainer.removeAllViews()

        if (kv.isEmpty()) {
            return
        }

        // One listener is shared by all tabs; the index a tab reports equals its child position
        // because tabs are added in map order with that same index.
        val tabListener = object : MapLocationImageTabItem.TabClickListener {
            override fun onTabClick(groupKey: String?, index: Int) {
                for (currentIndex in 0 until tabContainer.childCount) {
                    val child = tabContainer.getChildAt(currentIndex)
                    if (child is MapLocationImageTabItem) {
                        child.setSelect(currentIndex == index)
                    }
                }
                // The outer listener is called before scrolling, after the highlight has already
                // moved.
                onTabClickListener?.onTabClick(groupKey, index)
                scrollToChild(index)
            }
        }

        kv.onEachIndexed { index, (key, text) ->
            val tab = MapLocationImageTabItem(context)
            tab.setData(key, text, index)
            tab.setOnTabClickListener(tabListener)

            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // The 8dp gap goes only between tabs, not before the first.
            if (index > 0) {
                params.leftMargin = SizeUtils.dp2px(8f)
            }
            tabContainer.addView(tab, params)
        }

        // The initial selection of tab 0 is set directly and does not reach the outer listener.
        for (currentIndex in 0 until tabContainer.childCount) {
            val child = tabContainer.getChildAt(currentIndex)
            if (child is MapLocationImageTabItem) {
                child.setSelect(currentIndex == 0)
            }
        }
    }

    /**
     * Not forwarding to the listener keeps a pager-driven selection from moving the pager again.
     */
    fun setSelectedKey(groupKey: String?) {
        for (index in 0 until tabContainer.childCount) {
            val child = tabContainer.getChildAt(index)
            if (child is MapLocationImageTabItem) {
                if (groupKey.isNullOrEmpty() || child.getGroupKey() != groupKey) {
                    child.setSelect(false)
                    continue
                }

                child.setSelect(true)
                scrollToChild(index)
            }
        }
    }

    // Scrolls so that the tab at the given index ends up centered.
    private fun scrollToChild(index: Int) {
        // The position is read inside the task, when it runs on the ThreadManager executor, not
        // when scrollToChild is called.
        ThreadManager.getInstance().getExecutor().execute(Runnable {
            val childView = tabContainer.getChildAt(index)
            // Example: a tab at left 300 and width 100 in a 400-wide view gives 300 - (400 - 100)
            // / 2 = 150.
            val scroll = childView.left - (this.width - childView.width) / 2
            smoothScrollTo(scroll, 0)
        })
    }
}
