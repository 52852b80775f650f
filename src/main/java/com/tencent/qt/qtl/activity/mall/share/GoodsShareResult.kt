package com.tencent.qt.qtl.activity.mall.share

/** The answer of /go/battle_info/get_share_goods_info: the goods to share and the sharing user. */
data class GoodsShareResult(
    val list: List<GoodsShareInfo>? = null,
    val nickname: String? = null,
    val head_url: String? = null
)
