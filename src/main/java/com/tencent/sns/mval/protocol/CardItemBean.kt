/*
 * A title paired with its content text; both may be null.
 */
package com.tencent.sns.mval.protocol

data class CardItemBean(
    val content: String?,
    val title: String?
)
