/*
 * Holds one account's reservation record; GameBookBean reads only the first such entry and its
 * reserveInfo status.
 */
package com.tencent.predeterminemoudles.bean

data class ReserveAccountInfo(
    val gopen_id: String?,
    val account: String?,
    val nickName: String?,
    val accountType: Int,
    val appointmentState: Int,
    val silentDownload: Int,
    val appointmentTime: Int,
    val plat: Int,
    val book_type: Int,
    val reserveInfo: GameReserveInfo,
)
