package com.tencent.mlol.favor.api

/**
 * A favourite is keyed by the url of the item it saves.
 */
object FavorUtils {
    @JvmStatic
    fun toItemUrl(url: String?): String = url ?: ""

    @JvmStatic
    fun toKey(itemUrl: String?): String = itemUrl ?: ""
}
