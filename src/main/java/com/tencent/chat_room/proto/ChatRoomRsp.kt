/*
 * Holds a chat room reply read through Gson's @SerializedName keys. It carries the game, room and
 * chat ids, the two teams' names and icons, tabs, banner, data schemes, players, topic, lottery
 * and live-dialog data, and the server timestamp.
 */
package com.tencent.chat_room.proto

import com.google.gson.annotations.SerializedName
import com.tencent.mlol.comment.entity.TopicInfo
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRatePlayer

/**
 * Every field is nullable, so a key absent from the reply is held as null. The key
 * match_score_scheme maps to matchScoreScheme. Only the player, live dialog, topic and lottery
 * fields are var and can be replaced after decoding.
 */
data class ChatRoomRsp (
        @SerializedName("game_id") val game_id : String?,
        @SerializedName("real_chat_id") val real_chat_id : String?,
        @SerializedName("room_id") val room_id : String?,
        @SerializedName("super_fan") val super_fan : Int?,
        @SerializedName("tabs") val tabs : List<ChatRoomTabBean>?,
        @SerializedName("banner_info") val banner_info : BannerInfoBean?,
        @SerializedName("team_icon_a") val team_icon_a : String?,
        @SerializedName("team_icon_b") val team_icon_b : String?,
        @SerializedName("team_name_a") val team_name_a : String?,
        @SerializedName("team_name_b") val team_name_b : String?,
        @SerializedName("title") val title : String?,
        @SerializedName("topic_id") val topic_id : String?,
        @SerializedName("milestone_data_scheme") val milestone_data_scheme : String?,
        @SerializedName("real_data_scheme") val real_data_scheme : String?,
        @SerializedName("match_score_scheme") val matchScoreScheme : String?,
        @SerializedName("player_list") var playerList : List<CommentRatePlayer>?,
        @SerializedName("live_dialog_activity") var liveDialogActivity: LiveDialogActivity?,
        @SerializedName("topic_info") var topicInfo: TopicInfo?,
        @SerializedName("comment_lottery_info") var commentLotteryInfo: CommentLotteryInfo?,
        @SerializedName("server_ts") val server_ts : String?
)
