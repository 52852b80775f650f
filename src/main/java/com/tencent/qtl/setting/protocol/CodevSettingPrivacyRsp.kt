/*
 * Gson response model with four nullable string fields, each mapped to its JSON key by
 * SerializedName, so a key missing from the payload leaves that field null.
 */
package com.tencent.qtl.setting.protocol

import com.google.gson.annotations.SerializedName

data class CodevSettingPrivacyRsp(
    // 允许被观看游戏记录
    @SerializedName("record")
    var record: String?,
    // 允许被查看精彩时刻
    @SerializedName("highlight")
    var highlight: String?,
    // 允许被查看资产信息
    @SerializedName("asset")
    var asset: String?,
    // 允许被加为游戏好友
    @SerializedName("allow_add_friend")
    var allowAddFriend: String?
)
