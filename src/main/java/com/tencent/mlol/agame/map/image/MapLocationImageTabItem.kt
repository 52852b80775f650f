/*
 * One tab in the image indicator: it shows a label and remembers its group key and position,
 * reports both to its listener on click, and shows selection as a checked, bold label.
 */
package com.tencent.mlol.agame.map.image

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckedTextView
import android.widget.LinearLayout
import com.tencent.mlol.agame.impl.R

class MapLocationImageTabItem @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attributeSet, defStyle) {
    /**
     * Receives the clicked tab's group key and its position in the row.
     */
    interface TabClickListener {
        fun onTabClick(groupKey: String?, index: Int)
    }

    private var groupKey: String? = null
    private var index: Int = 0
    private var tabClickListener: TabClickListener? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.map_location_tab_item_view, this, true)
        // The click reports whatever setData last stored; before setData, that is a null key and
        // index 0.
        setOnClickListener {
            tabClickListener?.onTabClick(groupKey, index)
        }
    }

    fun setData (groupKey: String?, text: String?, index: Int) {
        this.groupKey = groupKey
        this.index = index
        findViewById<CheckedTextView>(R.id.desc).text = text
    }

    fun setOnTabClickListener(listener: TabClickListener?) {
        tabClickListener = listener
    }

    /**
     * The checked state drives any state-based styling of the label, and the bold typeface adds
     * emphasis.
     */
    fun setSelect(select: Boolean) {
        findViewById<CheckedTextView>(R.id.desc).isChecked = select
        if (select) {
            findViewById<CheckedTextView>(R.id.desc).setTypeface(null, Typeface.BOLD)
        } else {
            findViewById<CheckedTextView>(R.id.desc).setTypeface(null, Typeface.NORMAL)
        }
    }

    fun getGroupKey(): String? {
        return groupKey
    }
}
