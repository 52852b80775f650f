/*
 * An image, name and id; each is nullable and read-only.
 */
package com.tencent.sns.mval.protocol

data class PaintItemBean(
    val image: String?,
    val name: String?,
    val id: String?
)
