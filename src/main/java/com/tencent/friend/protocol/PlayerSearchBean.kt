/*
 * Search result holding the searched nick, a client type and a nullable list of player entries.
 */
package com.tencent.friend.protocol

data class PlayerSearchBean(
    val search_nick: String?,
    val client_type: Int,
    val player_list: List<PlayerListItem>?
)
