package com.tencent.zone.main.data.entity

/** The look of a zone tab and its bar; [tab] names the tab it is for. */
class TabBarTheme {
    var tab: Tab? = null

    class Tab {
        var name: String? = null
        var tabTextColor: String? = null
        var tabHighlightTextColor: String? = null
        var cursorColor: String? = null
    }
}
