/*
 * Immutable header data: title and right text, with refresh and icon defaults.
 */
package com.tencent.mlol.friend.impl.gamefriend.lego

data class GroupTitleEntity(
    val title: String,
    val rightText: String,
    val hasRefresh: Boolean = false,
    val leftIconRes: Int = 0
)
