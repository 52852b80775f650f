package com.tencent.qt.module_information.view

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import com.tencent.info.data.entity.BaseEntity
import com.tencent.info.feedback.FeedbackManager
import com.tencent.wgx.utils.dialog.DialogUtil

/**
 * The long press on a feed card: asks whether the user dislikes the content; a yes drops the card
 * from the lists and tells the backend. Cards that hide the not-interested entry, or have no
 * content id, get nothing.
 */
object FeedLongClickHandler {

    fun handle(view: View, entity: BaseEntity<*>?, consume: Boolean): Boolean {
        val base = entity?.feedBase ?: return false
        if (base.hideNotInterest || TextUtils.isEmpty(base.contentId)) {
            return false
        }
        val feedbackId = FeedbackManager.getInstance().getFeedbackId(base.contentId)
        DialogUtil.showConfirmDialog(view.context, "不喜欢内容", null) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                FeedbackManager.getInstance().dislikeContent(feedbackId)
            }
        }
        return consume
    }
}
