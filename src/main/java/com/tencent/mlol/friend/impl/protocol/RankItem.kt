package com.tencent.mlol.friend.impl.protocol

/** One place of the friend rank: the friend's head and ranking. */
data class RankItem(
    val head_url: String?,
    val ranking: Int
)
