package com.tencent.chat_room.proto

import com.google.gson.annotations.SerializedName

/**
 * 抽奖框数据实体
 */
data class CommentLotteryInfo (
    @SerializedName("is_show") var isShow : Int?, // 是否显示
    var match_id: String?,
)
