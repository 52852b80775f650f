/*
 * Handles the confirmation dialog for undoing a vote: only the positive button sends a cancel
 * request for the feed's voteId. On success the local VoteFeed is changed to match, and then the
 * list is told to redraw. The feed and its voteId must be non-null, otherwise the !! checks throw
 * before any request is sent.
 */
package com.tencent.qt.qtl.activity.ugc.item.vote

import android.content.DialogInterface
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.qt.qtl.activity.community.publish.vote.protocol.CancelVoteProtocol
import com.tencent.wegame.common.mta.MtaHelper
import com.tencent.wgx.utils.NumberUtil
import com.tencent.wgx.utils.toast.ToastUtil
import java.util.Properties

class ConfirmCancelVoteListener constructor(private val cancelVoteClickListener: CancelVoteClickListener) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            val cancelVoteProtocol = CancelVoteProtocol(AppContext.getUserId(), cancelVoteClickListener!!.feed!!.voteId!!)
            cancelVoteProtocol.post(object : BaseProtocol.ProtocolCallback<Int> {
                fun onCancelVoteSuccess(integer: Int?, z: Boolean) {
                    // Removes the user's vote locally: the option whose optionId equals myVote
                    // loses one point, so optionScore "12" becomes "11". myVote must be read here,
                    // before it is cleared below.
                    if (cancelVoteClickListener!!.feed!!.voteInfo != null) {
                        for (item in cancelVoteClickListener!!.feed!!.voteInfo!!) {
                            if (item.optionId == cancelVoteClickListener.feed.myVote) {
                                item.optionScore = (NumberUtil.parseInt(item.optionScore) - 1).toString()
                            }
                        }
                    }

                    cancelVoteClickListener!!.feed!!.myVote = null
                    if (cancelVoteClickListener!!.listener != null) {
                        // With myVote now null, a rebind of PKDetailView hides the rates and makes
                        // the options votable again.
                        cancelVoteClickListener!!.listener!!.onPublishEvent("Event_Adapter_NotifyDataSetChanged")
                    }

                    val prop = Properties()
                    if (!cancelVoteClickListener!!.contentId.isNullOrEmpty()) {
                        prop.setProperty("contentId", cancelVoteClickListener!!.contentId)
                    }
                    MtaHelper.traceEvent("60358", 3030, prop)
                }

                override fun onSuccess(t: Int?, z: Boolean) {
                    onCancelVoteSuccess(t, z)
                }

                // On failure the feed is left untouched, and the server message is shown, or the
                // numeric error code when the message is empty.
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
}
