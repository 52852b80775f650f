package com.tencent.mlol.comment.entity

import java.io.Serializable

/**
 * battle_info of a topic.
 */
class BattleInfo : Serializable
