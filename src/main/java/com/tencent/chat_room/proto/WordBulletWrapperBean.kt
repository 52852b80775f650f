package com.tencent.chat_room.proto

/** The room's word bullets: the suggested messages (reclist) and the surprises some texts set off. */
data class WordBulletWrapperBean(
    val reclist: List<String>?,
    val surpriselist: List<SurpriseItemBean>?
)

/** A surprise: a message containing surprise_text plays the image at img_url, img_width x img_height dp. */
data class SurpriseItemBean(
    val surprise_text: String,
    val img_url: String?,
    val img_width: Float,
    val img_height: Float
)
