/*
 * Shows one item described by a JSON string and signals its owner through updateListener. setData
 * parses the string into a feed entity, creates a Lego item from it, inflates that item's layout
 * and binds it at position 0. A null or empty string, or one that yields no entity, leaves the
 * view empty.
 */
package com.tencent.mlol.dynamicbusiness.tab.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.tencent.info.data.FeedDataManager
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.factory.LegoItemFactory
import org.json.JSONObject

class TabHeaderView : FrameLayout {
    var data: JSONObject? = null

    var updateListener: Runnable? = null
        set(value) {
            field = value
            value?.run()
        }

    var enableStick: Int? = 0

    var stickHeight: Int? = 0

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setData(data: String?) {
        // Cleared first, so even a string that cannot be parsed removes the previous content.
        this.removeAllViews()
        if (data.isNullOrEmpty()) {
            this.removeAllViews()
        } else {
            val lego =
                FeedDataManager.getInstance().parseEntity(data)?.let {
                    LegoItemFactory.createItem(context, it)
                }
            if (lego != null) {
                inflate(context, lego.layoutId, this)
                lego.onBindViewHolder(LegoViewHolder(this), 0)
            }
        }
    }

    fun notifyUpdate() {
        updateListener?.run()
    }
}
