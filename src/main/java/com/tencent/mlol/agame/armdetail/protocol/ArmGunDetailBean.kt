/*
 * Gun record carried in SkinBean.gun_data, with every field, including tabs, nullable.
 */
package com.tencent.mlol.agame.armdetail.protocol

data class ArmGunDetailBean(
    val name: String?,
    val type_name: String?,
    val describe: String?,
    val price: String?,
    val icon: String?,
    val gun_url: String?,
    val bg_img: String?,
    val tabs: List<TabsBean>?
)
