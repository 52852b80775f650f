/*
 * Groups nullable, mutable metadata for one video, such as identifiers, hashes, cover, dimensions
 * and timing, with an optional list of rounds.
 */
package com.tencent.qtl_aicreate.template.model

data class VideoInfo(
    var content: String?,
    var cover_hash: String?,
    var cover_url: String?,
    var file_id: String?,
    var height: Int?,
    var rounds: List<Round>?,
    var title: String?,
    var type: Int?,
    var upload_status: Boolean?,
    var vid: String?,
    var video_duration: Long?,
    var video_hash: String?,
    var video_id: String?,
    var video_name: String?,
    var video_size: Int?,
    var video_status: Int?,
    var video_time: Long?,
    var video_type: String?,
    var width: Int?
)
