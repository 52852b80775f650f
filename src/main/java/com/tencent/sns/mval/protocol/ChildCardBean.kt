/*
 * A titled image with a nullable list of CardItemBean entries.
 */
package com.tencent.sns.mval.protocol

data class ChildCardBean(
    val image_url: String?,
    val list: MutableList<CardItemBean>?,
    val title: String?
)
