package com.tencent.mlol.mall.lgame.share

import com.tencent.qt.qtl.activity.mall.share.GoodsShareInfo

/**
 * What a goods share card shows: the goods item (picture, quality icon, titles and up to three
 * bottom texts, the first with a highlighted number, and what its shares carry) and the sharing
 * user (nickname, avatar).
 */
data class GoodsShareInfoWrapper(
    val goodsInfo: GoodsShareInfo? = null,
    val nickname: String? = null,
    val head_url: String? = null
)
