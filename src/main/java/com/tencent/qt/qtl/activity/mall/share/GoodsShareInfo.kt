package com.tencent.qt.qtl.activity.mall.share

/**
 * One goods item to share: what its card shows (picture, quality icon, titles, bottom texts), what
 * a share carries (title, description, thumb, QR link and title) and how it is published to the
 * community as a picture or a video.
 */
data class GoodsShareInfo(
    val goods_id: String? = null,
    val goods_name: String? = null,
    val pic_url: String? = null,
    val skin_quality_pic: String? = null,
    val big_title: String? = null,
    val sub_title: String? = null,
    val bottom_text_1: String? = null,
    val bottom_data_1: String? = null,
    val bottom_text_2: String? = null,
    val bottom_text_3: String? = null,
    val share_title: String? = null,
    val share_desc: String? = null,
    val share_thumb: String? = null,
    val share_qr_code_url: String? = null,
    val share_qr_code_title: String? = null,
    val publish_img_data: PublishData? = null,
    val publish_video_data: PublishData? = null
) {
    /** The post's game, originality, visibility and labels. */
    data class PublishData(
        val game: Label? = null,
        val is_original: Int = 0,
        val visibility_mode: String? = null,
        val labels: List<Label>? = null
    )

    data class Label(val id: String, val name: String)
}
