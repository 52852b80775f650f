package com.tencent.chat_room.proto

import com.google.gson.annotations.SerializedName

/** The banner of a chat room (image, the scheme it opens, and its report fields). */
data class BannerInfoBean(
    @SerializedName("image_url") val image_url: String?,
    @SerializedName("intent") val intent: String?,
    @SerializedName("task_name") val task_name: String?,
    @SerializedName("task_url") val task_url: String?,
    @SerializedName("ecode") val ecode: Int?,
    @SerializedName("room_id") val room_id: String?,
    @SerializedName("banner_id") val banner_id: String?,
    @SerializedName("action_id") val action_id: String?
)
