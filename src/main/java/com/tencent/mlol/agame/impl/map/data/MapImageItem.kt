/*
 * Wraps one FlatImageItem as a RefreshListView.TypedItem.
 */
package com.tencent.mlol.agame.impl.map.data

import com.tencent.qt.qtl.mvvm.RefreshListView

class MapImageItem(val image: FlatImageItem?) : RefreshListView.TypedItem {

    companion object {

    }

    /**
     * Fixed key, so every instance shares one view-holder type.
     */
    override fun getVHType(): String? {
        return "type_map_IMG";
    }
}
