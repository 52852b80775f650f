package com.tencent.sns.mval.protocol

/**
 * Every field is nullable, so a stone still builds when any value is absent; check each for null
 * before use.
 */
data class RecordStone(
    val stone_id: String?,//征服石ID
    val quality: Int?,//征服石品质
    val owner: String?,//征服石主人
    val role: String?,//征服石穿戴者
    val entry: String?,//征服石词条
    val hero_limit: String?,//武将限制
    val wear_hero: String?,//当前英雄卡
    val wear_slot: Int?,//当前孔
    val wear_time: Long?,//当前穿戴时间
    val un_wear_time: Long?,//当前最后卸下时间
    val create_time: Long?,//当前创建时间
    val is_active: Boolean?,//当前是否激活
    val is_bind: Boolean?,//当前是否绑定
    val entry_value: Int?,//数值
    val entry_desc: String?,//数值描述
    val entry_data: String?,//数值数据
    val entry_unit: String?,//单位
    val pic_small: String?,
    val pic_big: String?
)
