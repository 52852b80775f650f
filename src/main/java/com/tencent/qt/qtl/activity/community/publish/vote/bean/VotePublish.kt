package com.tencent.qt.qtl.activity.community.publish.vote.bean

import java.io.Serializable

/** A vote being written for a post: text vote (several options) or PK (two; type 3, as a post's vote_info gives it). */
class VotePublish : Serializable {
    var voteType: Int = TYPE_TEXT
    var title: String? = null
    var endDate: String? = null
    var voteInfo: MutableList<VotePublishItem> = mutableListOf()

    fun isPK(): Boolean = voteType == TYPE_PK

    companion object {
        const val TYPE_TEXT = 1
        const val TYPE_PK = 3
    }
}

class VotePublishItem : Serializable {
    var option: String? = null
}
