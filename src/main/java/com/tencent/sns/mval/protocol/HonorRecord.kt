/*
 * Immutable value that holds a hero's strings and a list of RecordStone entries.
 */
package com.tencent.sns.mval.protocol

/**
 * Every field, record_stones included, is nullable, so readers must null-check it before use.
 */
data class HonorRecord(
    val hero_id: String?,
    val hero_name: String?,
    val hero_icon: String?,
    val hero_avatar: String?,
    val hero_role: String?,
    val bg_color_start: String?,
    val bg_color_end: String?,
    val bg_font: String?,
    val mval_portrait: String?,
    val mval_share_pic: String?,
    val mval_position_icon: String?,
    val mval_bg_color: String?,
    val qrcode_url: String?,
    val record_stones: List<RecordStone>?
)
