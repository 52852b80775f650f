package com.tencent.mlol.dynamiclayout.loader.data

/**
 * The newest version of each layout, as the layout config call answers, and the address layouts
 * without their own download address are fetched from.
 */
class LayoutVersionInfo {
    var layouts: List<LayoutItemInfo>? = null
    var serverApi: String? = null
}
