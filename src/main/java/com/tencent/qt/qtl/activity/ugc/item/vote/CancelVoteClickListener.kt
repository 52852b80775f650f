/*
 * Handles a click on the option the user already voted for: it asks for confirmation, and the
 * dialog's listener reads feed, listener and contentId from this object to undo the vote.
 */
package com.tencent.qt.qtl.activity.ugc.item.vote

import android.view.View
import com.tencent.qt.qtl.activity.community.publish.vote.bean.VoteFeed
import com.tencent.qt.qtl.activity.ugc.item.PublishEventListener
import com.tencent.wgx.utils.dialog.DialogUtil

class CancelVoteClickListener constructor(private val pkDetailView: PKDetailView, val feed: VoteFeed?, val listener: PublishEventListener?, val contentId: String?) : View.OnClickListener {

    override fun onClick(view: View?) {
        DialogUtil.showConfirmDialog(pkDetailView.context, null, "", ConfirmCancelVoteListener(this))
    }
}
