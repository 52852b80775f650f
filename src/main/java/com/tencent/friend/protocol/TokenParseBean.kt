/*
 * Holds one non-null user id under the snake_case property name user_id.
 */
package com.tencent.friend.protocol

data class TokenParseBean(
    val user_id: String,
)
