package com.tencent.zone.main.data.entity

/** One tab of the zone channel. */
class TabItem {
    var id: String? = null
    var key: String? = null
    var name: String? = null
    var icon: String? = null
    var url: String? = null
    /** Passed to the tab's page as its extra data. */
    var data: String? = null
}
