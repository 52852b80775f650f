package com.tencent.mlol.friend.impl.gamefriend

import com.google.gson.annotations.SerializedName

/** The views_layout config of the game friend page: the tip over "my friends" (text and content). */
data class GameFriendConfigRsp(
    @SerializedName("tip_info")
    var tipInfo: TipInfo? = null
) {
    data class TipInfo(
        @SerializedName("my_friend")
        var myFriend: Tip? = null
    )

    data class Tip(
        @SerializedName("text")
        var text: String? = null,
        @SerializedName("content")
        var content: String? = null
    )
}
