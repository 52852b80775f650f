package com.tencent.mlol.mall.lgame.share

/**
 * What a goods share card shows: the sharing user (nickname, avatar) and the goods item (picture,
 * quality icon, titles and up to three bottom texts, the first with a highlighted number).
 */
data class GoodsShareInfoWrapper(
    val nickname: String? = null,
    val head_url: String? = null,
    val goodsInfo: GoodsInfo? = null
) {
    data class GoodsInfo(
        val goods_id: String? = null,
        val pic_url: String? = null,
        val skin_quality_pic: String? = null,
        val big_title: String? = null,
        val sub_title: String? = null,
        val bottom_text_1: String? = null,
        val bottom_data_1: String? = null,
        val bottom_text_2: String? = null,
        val bottom_text_3: String? = null
    )
}
