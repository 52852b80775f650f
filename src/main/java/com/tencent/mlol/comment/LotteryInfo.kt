package com.tencent.mlol.comment

import com.google.gson.annotations.SerializedName

/**
 * 获取运营活动抽奖图标信息接口返回结果
 */
data class LotteryInfo(
    @SerializedName("is_show")
    var isShow: Int?,
    /**
     * 标题
     */
    @SerializedName("title")
    var title: String?,
    /**
     * 说明/活动简述
     */
    @SerializedName("intent_text")
    var intentText: String?,
    /**
     * 点击图标后调转指定的协议
     */
    @SerializedName("intent")
    var intent: String?,
    /**
     * 图标的图片地址
     */
    @SerializedName("icon_url")
    var iconUrl: String?,
    @SerializedName("supertopic_id")
    var supertopicId: String?
)
