package com.tencent.qt.qtl.activity.community.publish.vote.bean

/** The vote of a published post, with the user's own choice (myVote, an option id). */
class VoteFeed {
    var voteId: String? = null
    var voteType: Int = 0
    var title: String? = null
    var validDesc: String? = null
    var isExpire: Int = 0
    var myVote: String? = null
    var voteInfo: List<VoteFeedItem>? = null
}

class VoteFeedItem {
    var optionId: String? = null
    var option: String? = null
    var optionScore: String? = null
}
