/*
 * Immutable ranking entry feeding CodevSeasonStarDialog's texts, image, jump target and sharing;
 * all fields except is_update are nullable.
 */
package com.tencent.sns.mval.dialog

data class Data(val is_update: Boolean,
                val title: String?, val desc: String?, val pic_url: String?,
                val city_name: String?, val city_hero: String?,
                val rank_num: String?, val date: String?,
                val intent: String?, val avatar: String?,
                val nickname: String?, val share_info: ShareInfo?)
