/*
 * Holds an exchanged play URL, which may be null, and its expiry timestamp.
 */
package com.tencent.video_center

data class ExchangeVideoUrlResult(
    val play_url: String?,
    val expire_ts: Long
)
