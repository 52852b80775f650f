/*
 * Sends a title-bar button tap as a named event that carries the host fragment's contentId and
 * pageUniqueId.
 */
package com.tencent.mlol.comment

import android.os.Bundle
import android.view.View
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.comment.CommentListWithHeaderFragment.Companion.getContentId
import com.tencent.mlol.comment.CommentListWithHeaderFragment.Companion.getPageUniqueId
import com.tencent.mlol.comment.CommentListWithHeaderFragment.RightBtn
import com.tencent.qt.qtl.rn.RnEventBus

class RightBtnClickListener(
    private val btn: RightBtn,
    private val fragment: CommentListWithHeaderFragment,
    private val list: List<RightBtn>
) : View.OnClickListener {
    /**
     * A button without an event does nothing. With a page set, the event goes to RnEventBus with
     * both ids in a Bundle, and a null id becomes "". Otherwise only contentId, possibly null, is
     * posted through EventCenter.
     */
    override fun onClick(v: View?) {
        if (!btn.event.isNullOrEmpty()) {
            if (!btn.page.isNullOrEmpty()) {
                RnEventBus.getInstance().sendEvent(btn.event, btn.page, Bundle().apply {
                    putString("contentId", getContentId(fragment)?:"")
                    putString("pageUniqueId", getPageUniqueId(fragment)?:"")
                })
            } else {
                EventCenter.getInstance().post(btn.event, getContentId(fragment))
            }
        }
    }

}
