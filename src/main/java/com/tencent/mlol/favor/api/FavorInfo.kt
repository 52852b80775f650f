/*
 * Fields needed to add one item to favorites; isVideo defaults to false.
 */
package com.tencent.mlol.favor.api

data class FavorInfo(
    val favorUrl: String,
    val docId: String,
    val title: String,
    val summary: String,
    val coverUrl: String,
    val authorUuid: String,
    val isVideo: Boolean = false
)
