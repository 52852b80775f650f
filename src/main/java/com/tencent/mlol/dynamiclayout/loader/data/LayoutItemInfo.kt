package com.tencent.mlol.dynamiclayout.loader.data

/**
 * One layout file the server offers: its name, version and download address, or a layout shipped
 * in the app's assets.
 */
class LayoutItemInfo {
    var layout: String? = null
    var version: Long = 0
    var downloadUrl: String? = null
    var isAssetsFile: Boolean = false
}
