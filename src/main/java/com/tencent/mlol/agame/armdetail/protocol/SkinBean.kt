/*
 * Response of GunSkinDetailProtocol: collection progress, the skin entries and the gun's details.
 */
package com.tencent.mlol.agame.armdetail.protocol

data class SkinBean(
    val progress: Int,
    val total: Int,
    val progress_des: String?,
    val intent: String?,
    val skin_list: List<SkinItemBean>?,
    val gun_data: ArmGunDetailBean?
)
