/*
 * Groups a match review's tab setup, scene, empty-tab message, card images and rated players; only
 * player_list can be reassigned.
 */
package com.tencent.chat_room.match.protocol

import com.tencent.wegame.comment.defaultimpl.protocol.CommentRatePlayer
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2

data class ValMatchWrapperBean(
    val tab: SimpleTabFragmentV2.TabConfigRsp?,
    val scene: String?,
    val tab_empty_msg:String?,
    val card:MatchCard?,
    var player_list: List<CommentRatePlayer>?
)
