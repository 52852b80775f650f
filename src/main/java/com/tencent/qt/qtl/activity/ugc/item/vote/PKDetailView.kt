/*
 * Renders a two-option PK vote. setData binds the title, validity text and expired state, sums
 * every option's score into totalRate, then hands the first two options to bindOption. bindOption
 * shows percentage bars only once the user has voted, and picks each option's click handler:
 * VoteOptionClickListener to vote, CancelVoteClickListener to undo, or none. Both handlers change
 * the shared VoteFeed and fire a publish event, so the owner can call setData again with the
 * updated feed.
 */
package com.tencent.qt.qtl.activity.ugc.item.vote

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckedTextView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.tencent.community.R
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VoteFeed
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VoteFeedItem
import com.tencent.qt.qtl.activity.ugc.item.PublishEventListener
import com.tencent.wgx.utils.NumberUtil

class PKDetailView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attributeSet, defStyle) {
    init {
        LayoutInflater.from(context).inflate(R.layout.ugc_pk_detail, this, true)
    }

    /**
     * A null feed hides the whole view; otherwise each call re-binds the fields, so the view can
     * be reused for another feed.
     */
    fun setData(contentId:String?, feed: VoteFeed?, listener: PublishEventListener?) {
        if (feed != null) {
            visibility = View.VISIBLE
            val title = findViewById(R.id.title) as TextView
            title.text = feed.title

            val date = findViewById(R.id.date) as TextView
            date.text = "${feed.validDesc}"

            //--删除
            val delete = findViewById(R.id.delete) as ImageView
            delete.visibility = View.GONE

            //--state
            val state = findViewById(R.id.state) as CheckedTextView
            state.visibility = View.VISIBLE
            // isExpire equal to 1 marks the vote as ended and checks the state view; any other
            // value, or null, leaves it unchecked.
            state.isChecked = (feed?.isExpire ?: 0)  == 1

            // Scores are strings, parsed with NumberUtil.parseInt before summing, so "30" and "10"
            // give a totalRate of 40, which both options use for their percentages.
            var totalRate = 0
            for (voteInfoItem in feed.voteInfo ?: emptyList()) {
                totalRate += NumberUtil.parseInt(voteInfoItem.optionScore);
            }

            //--option 1
            val voteInfo1 = feed.voteInfo?.get(0)
            if (voteInfo1 != null) {
                val firstOption = findViewById(R.id.first_option) as View
                val firstOptionName = findViewById(R.id.first_pk_name) as TextView
                val firstRate = findViewById(R.id.rate_container) as View
                val firstRateContent = findViewById(R.id.first_rate) as TextView
                val firstPercent = findViewById(R.id.first_percent) as ProgressBar
                bindOption(true, contentId, feed, voteInfo1, totalRate, listener, firstOption, firstOptionName, firstRate, firstRateContent, firstPercent)
            }

            //--option 2
            val voteInfo2 = feed.voteInfo?.get(1)
            if (voteInfo2 != null) {
                val secondOption = findViewById(R.id.second_option) as View
                val secondOptionName = findViewById(R.id.second_pk_name) as TextView
                val secondRate = findViewById(R.id.rate_container) as View
                val secondRateContent = findViewById(R.id.second_rate) as TextView
                val secondPercent = findViewById(R.id.second_percent) as ProgressBar
                bindOption(false, contentId, feed, voteInfo2, totalRate, listener, secondOption, secondOptionName, secondRate, secondRateContent, secondPercent)
            }

        } else {
            visibility = View.GONE
        }
    }

    private fun bindOption(first: Boolean, contentId: String?, feed: VoteFeed, item: VoteFeedItem, totalRate: Int, listener: PublishEventListener?, option: View, optionName: TextView, rate: View, rateContent: TextView, percent: ProgressBar) {
        //--the title of option
        optionName.text = item.option

        //--the rate of option
        val feedItemRate = NumberUtil.parseInt(item.optionScore)

        // Rates and bars stay hidden while myVote is null or empty, so results appear only after
        // the user has voted.
        if (feed.myVote.isNullOrEmpty()) {
            rate.visibility = View.GONE
            rateContent.visibility = View.GONE
            percent.visibility = View.GONE
        } else {
            //--the rate view and percentage view
            rate.visibility = View.VISIBLE
            rateContent.visibility = View.VISIBLE
            percent.visibility = View.VISIBLE

            // With no votes at all the division is skipped: the first bar is full, the second is
            // empty, and the text shows 0% next to the raw score.
            if (totalRate == 0) {
                percent.progress = if (first) 100 else 0
                rateContent.text = "${0}%" + "  " + item.optionScore + ""
            } else {
                // The first bar's progress is 100 minus its own share, while the second bar's is
                // its own share. With scores 30 and 10 out of 40, the first gets 100 - 75 = 25 and
                // the second gets 10*100/40 = 25, and the texts read 75% and 25%. Integer division
                // truncates, so the two percentages may not add up to 100.
                percent.progress = if (first) 100 - feedItemRate * 100 / totalRate else feedItemRate * 100 / totalRate
                if (!item.optionId.isNullOrEmpty() && !feed.myVote.isNullOrEmpty() && feed.myVote?.contains(item.optionId!!) ?: false) {
                    rateContent.text = "${feedItemRate * 100 / totalRate}%" + "  " + item.optionScore + ""
                } else {
                    rateContent.text = "${feedItemRate * 100 / totalRate}%" + "  " + item.optionScore + ""
                }
            }

            //--过期
            if (feed?.isExpire == 1) {
                if (first) {
                    percent.progressDrawable = resources.getDrawable(R.drawable.ugc_pk_detail_first_progress_disable)
                } else {
                    percent.progressDrawable = resources.getDrawable(R.drawable.ugc_pk_detail_second_progress_disable)
                }
            } else {
                if (first) {
                    percent.progressDrawable = resources.getDrawable(R.drawable.ugc_pk_detail_first_progress)
                } else {
                    percent.progressDrawable = resources.getDrawable(R.drawable.ugc_pk_detail_second_progress)
                }
            }
        }

        //--click event handler
        val maybeEmpty = feed.myVote.isNullOrEmpty() && feed?.isExpire != 1
        val maybeVoted = !item.optionId.isNullOrEmpty() && feed.myVote?.contains(item.optionId!!) ?: false
        // Undoing is allowed only on an option whose optionId is contained in myVote, and only
        // while the vote has not expired.
        val canCancelVote = maybeVoted && feed?.isExpire != 1
        if (maybeEmpty) {
            option.setOnClickListener(VoteOptionClickListener(feed, item, feedItemRate, listener, contentId))
        } else {
            if (canCancelVote) {
                option.setOnClickListener(CancelVoteClickListener(this, feed, listener, contentId))
            } else if (!maybeVoted){
                option.setOnClickListener(null)
            } else {
                option.setOnClickListener(null)
            }
        }
    }
}
