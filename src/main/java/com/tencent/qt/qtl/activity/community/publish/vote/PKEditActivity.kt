package com.tencent.qt.qtl.activity.community.publish.vote

import com.tencent.lego.adapter.core.LegoItem
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VotePublish
import com.tencent.qt.qtl.activity.community.publish.vote.item.VoteAttributeItem
import com.tencent.qt.qtl.activity.community.publish.vote.item.VotePkItem

/** Edits a PK vote: a title, two sides and the end date; opened and answered like VoteEditActivity. */
class PKEditActivity : VoteEditActivity() {
    override fun newVote(): VotePublish = super.newVote().apply { voteType = VotePublish.TYPE_PK }

    override fun items(): List<LegoItem> = listOf(VotePkItem(this, votePublish), VoteAttributeItem(this, votePublish))
}
