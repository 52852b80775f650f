/*
 * One entry of ArmGunDetailBean.tabs, with a flag marking the default tab.
 */
package com.tencent.mlol.agame.armdetail.protocol

data class TabsBean(
    val is_default_tab: Boolean,
    val scheme_url: String?,
    val title: String?
)
