package com.tencent.qt.qtl.activity.ugc.item.vote

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.community.R
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean
import com.tencent.qt.qtl.activity.ugc.item.PublishEventListener
import com.tencent.wgx.utils.NumberUtil

/**
 * The vote of a post in its detail (a vote post, topic_type 3): a PK vote (voteType 3) on its PK card,
 * another vote as its options, with their scores once the user has voted. A vote or its cancel sends the
 * item's rebind event to the listener.
 */
class VoteHelper(private val context: Context, private val topicData: TopicDataBean?, private val listener: PublishEventListener?) {

    fun bind(viewHolder: LegoViewHolder) {
        val vote = if (topicData?.topic_type == 3) topicData.vote_info else null
        viewHolder.findViewById<PKDetailView>(R.id.pk_detail_view)
                .setData(topicData?.topic_id, if (vote?.voteType == 3) vote else null, listener)
        val options = viewHolder.findViewById<LinearLayout>(R.id.vote_options)
        options.removeAllViews()
        if (vote == null || vote.voteType == 3) {
            options.visibility = View.GONE
            return
        }
        options.visibility = View.VISIBLE
        val open = vote.myVote.isNullOrEmpty() && vote.isExpire != 1
        for (item in vote.voteInfo ?: emptyList()) {
            val option = TextView(context)
            option.text = if (vote.myVote.isNullOrEmpty()) item.option else "${item.option}  ${item.optionScore ?: 0}"
            if (open) {
                option.setOnClickListener(VoteOptionClickListener(vote, item, NumberUtil.parseInt(item.optionScore), listener, topicData?.topic_id))
            }
            options.addView(option)
        }
    }
}
