package com.tencent.lol.search.protocol

/** A popular search word: its text, rank colour and an optional icon after it. */
class PopularEntity {
    var keywords: String? = null
    var rank_color: String? = null
    var suffix_icon: String? = null
}
