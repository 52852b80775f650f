package com.tencent.game.common.protocol

/** The answer of the TFT basic info request: the role's nickname, icon, level and area name. */
class TFTBasicInfoBean(
    val nickname: String? = null,
    val icon_url: String? = null,
    val level: Int = 0,
    val area_name: String? = null
)
