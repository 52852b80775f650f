package com.tencent.game.common.protocol

/** The answer of the LOL basic info request: the role's profile. */
class LOLBasicInfoBean(val player_basic_info: PlayerBasicInfo? = null)
