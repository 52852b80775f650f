package com.tencent.mlol.favor.api

/** Posted on the EventCenter after a favourite was added (favored) or removed. */
data class FavorChangedEvent(val favorUrl: String, val favored: Boolean)
