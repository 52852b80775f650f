/*
 * Reply to a like request, carrying a single integer, num.
 */
package com.tencent.mlol.agame.map.protocol

data class UserLikeResult(
    val num: Int
)
