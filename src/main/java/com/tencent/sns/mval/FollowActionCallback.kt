/*
 * Handles the two actions on a user card. The paint action either warns that no paint is available
 * or swaps the action bar for the call view, and the comment action opens the host's comment tab.
 */
package com.tencent.sns.mval

import android.content.Context
import android.view.View
import com.tencent.wgx.utils.dialog.DialogUtil

class FollowActionCallback(
        private val fragment: ValMineFragment,
        private val context: Context,
        private val userActionsView: View,
        private val callView: View
) : ValUserFollowActionFragment.OnActionListener {

    override fun onPaintClick() {
        // Nothing happens if the host has no paint fragment; otherwise the check waits until that
        // fragment is ready.
        ValMineFragment.getPaintFragment(fragment)?.runWhenReady(Runnable {
            // If the paint fragment is gone by then, the result counts as having items, so the
            // views are swapped.
            val hasNoItems = ValMineFragment.getPaintFragment(fragment)?.hasNoItems() ?: false
            if (hasNoItems) {
                DialogUtil.showAlert(context, "暂无可用喷漆", "可前往游戏内获得喷漆后给瓦友打招呼")
            } else {
                // PaintStateCallback reverses this swap when the paint panel closes.
                userActionsView.visibility = View.GONE
                callView.visibility = View.VISIBLE
            }
        })
    }

    override fun onCommentTabClick() {
        ValMineFragment.openCommentTabFor(fragment)
    }
}
