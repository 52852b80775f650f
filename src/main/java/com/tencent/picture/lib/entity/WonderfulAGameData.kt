/*
 * Mirrors a highlight list page as nested data classes whose property names keep the JSON keys as
 * written. A page holds per-match groups. Each group holds clips, and each clip pairs its video
 * (ids, url, cover) with its game info (hero avatar, mode, stats). Every property is nullable or
 * has a default, so each class can be built with no arguments.
 */
package com.tencent.picture.lib.entity

/** A page of the other game's recorded highlights (/go/agame/highlight/list_v2), grouped per match. */
data class WonderfulAGameData(
    val video_list: List<VideoListBean>? = null,
    val next_start: String = ""
) {
    data class VideoListBean(
        val data: List<DataBeanX>? = null
    ) {
        data class DataBeanX(
            val video_info: VideoInfoBean? = null,
            val game_info: GameInfoBean? = null
        ) {
            data class VideoInfoBean(
                val vid: String? = null,
                val url: String? = null,
                val video_id: String? = null,
                val cover_url: String? = null
            )

            data class GameInfoBean(
                val hero_avatar: String? = null,
                val battle_mode: String? = null,
                val stats: StatsBean? = null
            ) {
                data class StatsBean(
                    val kills: Int = 0,
                    val deaths: Int = 0,
                    val assists: Int = 0,
                    @get:JvmName("isHas_won") val has_won: Boolean = false
                )
            }
        }
    }
}
