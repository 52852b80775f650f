/*
 * Groups string fields with top3_list and self RankItem values; every property may be null.
 */
package com.tencent.mlol.friend.impl.protocol

data class FriendRankDataResult(
    val icon: String?,
    val title: String?,
    val desc: String?,
    val intent: String?,
    val top3_list: List<RankItem>?,
    val self: RankItem?
)
