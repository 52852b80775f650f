/*
 * Bundles a source string with nested GameInfo and VideoInfo objects; every property may be null.
 */
package com.tencent.qtl_aicreate.template.model

data class AgameCloudData(
    //数据来源
    var from: String?,
    var game_info: GameInfo?,
    var played: Int?,
    var upate_time: Int?,
    var video_info: VideoInfo?
)
