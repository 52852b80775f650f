package com.tencent.qt.qtl.activity.ugc.base

import android.content.Context
import com.tencent.lego.adapter.core.BaseAdapter
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder

/**
 * A topic card of the ugc lists that loads its own data: it knows its row position from the last
 * bind and asks its adapter to rebind once new data has arrived.
 */
abstract class BaseTopicItem(context: Context) : LegoItem(context) {

    /** The adapter position of the last bind; -1 before the first. */
    var position: Int = -1
        private set

    /** Loads the card's data; the card calls notifyDataChanged when it has arrived. */
    open fun loadData() {
    }

    override fun onBindViewHolder(holder: LegoViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        this.position = position
    }

    /** Rebinds the list that holds this item. */
    fun notifyDataChanged() {
        publishEvent(BaseAdapter.EVENT_NOTIFY_DATA_SET_CHANGED, null)
    }
}
