package com.tencent.mlol.friend.impl.protocol

import com.google.gson.annotations.SerializedName

/** The friend applications received since the timestamp asked with. */
data class GameFriendApplyListRsp(
    @SerializedName("apply_list")
    var applyList: List<Apply?>? = null
) {
    data class Apply(
        @SerializedName("uuid")
        var uuid: String? = null,
        @SerializedName("scene")
        var scene: String? = null
    )
}
