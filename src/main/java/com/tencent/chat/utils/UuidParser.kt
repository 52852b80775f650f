package com.tencent.chat.utils

/**
 * Splits the uuids of a group session's members, as the session keeps them in one string
 * separated by commas; blanks are dropped.
 */
object UuidParser {
    @JvmStatic
    fun parse(uuids: String?): List<String> =
        uuids?.split(",")?.map { it.trim() }?.filter { it.isNotEmpty() } ?: emptyList()
}
