/*
 * On click, hands the rating's rateIntent to ActivityRouteManager as the jump target, using the
 * clicked view's context.
 */
package com.tencent.mlol.comment.lego

import android.view.View
import com.tencent.base.route.activity.ActivityRouteManager
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo

/**
 * Opens the rating's intent (rate_intent).
 */
class CommentRateClickListener(private val rateInfo: CommentRateInfo) : View.OnClickListener {
    override fun onClick(v: View) {
        // A null rateIntent makes the click do nothing.
        val intent = rateInfo.rateIntent ?: return
        ActivityRouteManager.getInstance().jump(v.context, intent)
    }
}
