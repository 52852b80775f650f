/*
 * Gson response holding conversation boxes, sessions and a cacheBaton. The conversation_box_list
 * key fills conversionBoxList, and absent keys stay null.
 */
package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

data class GetGroupSessionListRsp(
    @SerializedName("conversation_box_list")
    var conversionBoxList: List<ConversionBox>? = null,
    @SerializedName("session_list")
    var sessionList: List<Session>? = null,
    @SerializedName("cache_baton")
    var cacheBaton: String? = null
)
