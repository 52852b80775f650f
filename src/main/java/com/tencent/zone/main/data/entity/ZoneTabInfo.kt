package com.tencent.zone.main.data.entity

import com.tencent.wegamex.tabview.normaltab.ModeTabInfo

/** A zone channel tab with its id, icon and theme. */
class ZoneTabInfo(
    uri: String?,
    val id: String?,
    tag: String?,
    title: String?,
    val icon: String?,
    key: String?,
    extraData: String?,
    val tabBarTheme: TabBarTheme?
) : ModeTabInfo(null, uri, tag, title) {

    init {
        setKey(key)
        setExtraData(extraData)
    }
}
