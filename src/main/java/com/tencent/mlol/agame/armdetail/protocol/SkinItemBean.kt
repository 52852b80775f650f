/*
 * One entry of SkinBean.skin_list, where lock_status, quality and total_points are non-null Int
 * fields and all other fields are nullable.
 */
package com.tencent.mlol.agame.armdetail.protocol

data class SkinItemBean(
    val access_time: String?,
    val accessed_points: Int?,
    val e_name: String?,
    val gun_e_name: String?,
    val gun_name: String?,
    val icon: String?,
    val id: String?,
    val intent: String?,
    val level: String?,
    val lock_status: Int,
    val name: String?,
    val price: String?,
    val quality: Int,
    val total_points: Int,
    val type_value: String?,
    val unlock_time: String?
)
