package com.tencent.mlol.contentcreation.api

/** The video whose cover is to be changed: its id, whether its cover is custom, the cover, title and size. */
interface CoverData {
    fun getVid(): String?

    fun isCustomCover(): Boolean?

    fun getCoverUrl(): String?

    fun getTitle(): String?

    fun getCoverSize(): Pair<Int, Int>?
}
