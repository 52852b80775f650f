package com.tencent.mlol.base.ui.item

import android.content.Context
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.ui.base.R

/**
 * A list row that is only layout, with no bean: an empty container (id container) that the item
 * sizes or fills when bound.
 */
open class BaseUiItem(context: Context) : LegoItem(context) {
    override fun getLayoutId(): Int = R.layout.feeds9_base_ui_item
}
