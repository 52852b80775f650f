/*
 * A horizontally scrolling strip of ImageTabItemView tabs built from an ordered map of keys to
 * titles. setData rebuilds every tab in the map's iteration order and selects the first one. When
 * a tab is tapped, the strip marks the selection by position, passes the key and index to the
 * outer listener, then scrolls that tab towards the centre. setSelectedKey selects a tab by key
 * from outside without calling the listener.
 */
package com.tencent.mlol.agame.impl.map.images

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.blankj.utilcode.util.SizeUtils
import com.tencent.mlol.thread.ThreadManager

class ImageTabView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : HorizontalScrollView(context, attrs, defStyle) {

    private val container = LinearLayout(context)

    private var tabClickListener: ImageTabItemView.OnTabClickListener? = null

    init {

        // With clipToPadding off, tabs scroll through the 16 dp side padding instead of being cut
        // off at its edge.
        setPadding(SizeUtils.dp2px(16f), 0, SizeUtils.dp2px(16f), 0)
        clipToPadding = false
        overScrollMode = View.OVER_SCROLL_NEVER


        isVerticalScrollBarEnabled = false

        container.orientation = LinearLayout.HORIZONTAL
        container.gravity = Gravity.CENTER_VERTICAL

        // The container wraps its width so the strip can scroll once the tabs are wider than the
        // view, and it fills the height so the tabs centre vertically.
        addView(container, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT))

    }

    fun setOnTabClickListener(listener: ImageTabItemView.OnTabClickListener?) {
        tabClickListener = listener
    }

    fun setData(kv: LinkedHashMap<String, String>) {

        // Old tabs are cleared first, so an empty map leaves an empty strip.
        container.removeAllViews()
        if (kv.isEmpty()) {
            return
        }


        var index = 0

        // One listener is shared by all tabs and hides the field of the same name, which is
        // reached through this@ImageTabView. Selection is matched by position, so each tab's index
        // must equal its child order.
        val tabClickListener = object : ImageTabItemView.OnTabClickListener {
            override fun onTabClick(groupKey: String?, index: Int) {

                for (i in 0 until container.childCount) {
                    val view = container.getChildAt(i) as? ImageTabItemView
                    view?.setSelect(i == index)
                }


                this@ImageTabView.tabClickListener?.onTabClick(groupKey, index)

                scrollToTab(index)
            }

        }

        for (entry in kv.iterator()) {
            val textTabItemView = ImageTabItemView(context)
            textTabItemView.setData(entry.key, entry.value, index)
            textTabItemView.setOnTabClickListener(tabClickListener)
            val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Example: three entries get indices 0, 1 and 2, and only tabs 1 and 2 get a 23 dp
            // left margin.
            if (index > 0) {
                layoutParams.leftMargin = SizeUtils.dp2px(23f)
            }
            container.addView(textTabItemView, layoutParams)
            index += 1
        }

        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i) as? ImageTabItemView
            view?.setSelect(i == 0)
        }
    }

    /**
     * A null or empty key deselects every tab and scrolls nowhere; the outer listener is never
     * called here.
     */
    fun setSelectedKey(groupKey: String?) {
        for (i in 0 until container.childCount) {
            val view = container.getChildAt(i) as? ImageTabItemView

            if (view != null) {
                if (!groupKey.isNullOrEmpty() && view.getGroupKey() == groupKey) {
                    view.setSelect(true)
                    scrollToTab(i)
                } else {
                    view.setSelect(false)
                }
            }
        }
    }


    // Scrolls so that the tab at the given index is centered horizontally
    private fun scrollToTab(index: Int) {
        // The offset is read when the task runs. Example: a tab at left 300 px and 100 px wide, in
        // a 400 px strip, gives 300 - (400 - 100) / 2 = 150.
        ThreadManager.getInstance().getExecutor().execute {
            val tabView = container.getChildAt(index)
            val pl = tabView.left - (width - tabView.width) / 2

            smoothScrollTo(pl, 0)
        }
    }

}
