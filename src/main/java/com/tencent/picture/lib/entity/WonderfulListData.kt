package com.tencent.picture.lib.entity

/** A page of the user's game highlight videos kept in the cloud (/go/highlights/get_video_list). */
data class WonderfulListData(
    val video_list: List<VideoListWonderful>? = null,
    val next_start: String = ""
) {
    data class VideoListWonderful(
        val video_info: VideoInfo? = null,
        val game_info: GameInfo? = null
    )

    /** The cloud file: its id, cover, tags (first: score and result) and duration in seconds. */
    data class VideoInfo(
        val file_id: String? = null,
        val cover_url: String? = null,
        val tag: List<String>? = null,
        val duration: Int = 0
    )

    data class GameInfo(
        val hero_avatar: String? = null,
        val battle_mode: String? = null
    )
}
