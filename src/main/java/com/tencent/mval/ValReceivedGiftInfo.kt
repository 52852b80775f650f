package com.tencent.mval

/**
 * 礼物信息
 *
 * @param gift_id  礼物id
 */
data class ValReceivedGiftInfo(
    val gift_id: String?,
    val gift_name: String?,
    val gift_icon: String?,
    val quality: Int,
    val title: String?,
    val prompt: String?,
    val bottom_prompt: String?,
    val price: String?,
    val scene: String?,
    val sender_name: String?,
    val sender_icon: String?,
    var server_ts: Long,
    val expire_ts: Long,
    val is_package: Int
)
