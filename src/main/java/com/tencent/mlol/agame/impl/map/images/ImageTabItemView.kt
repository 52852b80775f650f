/*
 * A single clickable tab that inflates its title-and-divider layout into itself. It keeps the
 * group key and position passed to setData and reports both to the registered listener when
 * tapped. setSelect changes only how the tab looks, so the parent strip decides which tab is
 * selected.
 */
package com.tencent.mlol.agame.impl.map.images

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.mlol.agame.impl.R

class ImageTabItemView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    /**
     * Until setData runs, a click reports a null key and index 0.
     */
    private var groupKey: String? = null
    private var index: Int = 0
    private var tabClickListener: OnTabClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.agame_map_tab_item_view, this, true)
        setOnClickListener {
            tabClickListener?.onTabClick(groupKey, index)
        }
    }

    fun setData(groupKey: String?, text: String?, index: Int) {
        this.groupKey = groupKey
        this.index = index

        findViewById<TextView>(R.id.title).text = text
    }

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    fun getGroupKey(): String? {
        return groupKey
    }

    /**
     * Setting the selected state on the title and the divider lets their state-dependent drawables
     * and colours switch; the title also grows from 14 to 18 dip when selected.
     */
    fun setSelect(selected: Boolean) {
        findViewById<TextView>(R.id.title).isSelected = selected
        findViewById<View>(R.id.bottom_divider).isSelected = selected

        if (selected) {
            findViewById<TextView>(R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
        } else {
            findViewById<TextView>(R.id.title).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        }
    }

    interface OnTabClickListener {
        fun onTabClick(groupKey: String?, index: Int)
    }
}
