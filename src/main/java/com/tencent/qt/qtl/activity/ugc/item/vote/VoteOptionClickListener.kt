/*
 * Casts a vote for one option of a VoteFeed: a click posts a request with the user id, voteId and
 * optionId. On success the feed and the option are updated locally, so a rebind shows the results
 * without reloading. feed.voteId and item.optionId must be non-null, or the click throws before
 * posting.
 */
package com.tencent.qt.qtl.activity.ugc.item.vote

import android.view.View
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VoteFeed
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VoteFeedItem
import com.tencent.qt.qtl.activity.community.publish.vote.protocol.VoteProtocol
import com.tencent.qt.qtl.activity.ugc.item.PublishEventListener
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.toast.ToastUtil
import java.util.Properties

class VoteOptionClickListener constructor(private val feed: VoteFeed,
                                          private val item: VoteFeedItem, private val score: Int, private val listener: PublishEventListener?, private val contentId: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        val voteProtocol = VoteProtocol(AppContext.getUserId(), feed!!.voteId!!, item!!.optionId!!)
        voteProtocol.post(object : BaseProtocol.ProtocolCallback<Int> {
            fun onVoteSuccess(integer: Int?, z: Boolean) {
                // The new count comes from score, parsed when the view was bound, so 12 becomes
                // "13". Setting myVote then makes PKDetailView show rates and lets this option be
                // cancelled on the next bind.
                item!!.optionScore = (score + 1).toString() + ""
                feed!!!!.myVote = item!!.optionId
                ToastUtil.show("")

                if (listener != null) {
                    listener!!.onPublishEvent("Event_Adapter_NotifyDataSetChanged")
                }

                val prop = Properties()
                if (!contentId.isNullOrEmpty()) {
                    prop.setProperty("contentId", contentId)
                }
                MtaHelper.traceEvent("60357", 3030, prop)
            }

            override fun onSuccess(t: Int?, z: Boolean) {
                onVoteSuccess(t, z)
            }

            // On failure nothing local changes, and the server message is shown, or the error code
            // when the message is empty.
            override fun onFail(errCode: Int, errMsg: String) {
                if (com.blankj.utilcode.util.ObjectUtils.isEmpty(errMsg)) {
                    ToastUtil.show(errCode.toString() + "")
                } else {
                    ToastUtil.show(errMsg)
                }
            }
        })
    }
}
