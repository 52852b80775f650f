package com.tencent.zone.main.data.entity

/**
 * The zone channel's tab list as the server sends it: the tabs, their themes and the tab selected first.
 */
class NewZoneRsp {
    var code: Int = 0
    var msg: String? = null
    var data: List<TabItem?>? = null
    var theme: Theme? = null
    var defaultTabId: String? = null

    class Theme {
        /** The theme of every tab without one of its own. */
        var defaultTab: TabBarTheme? = null
        /** Themes by tab name (TabBarTheme.tab.name). */
        var customTabs: List<TabBarTheme?>? = null
    }
}
