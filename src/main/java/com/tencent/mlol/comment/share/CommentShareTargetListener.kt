/*
 * Handles the user's choice of share target for a top-level comment and then opens one of two
 * share flows. The common-share flag comes from the app-wide setting first and otherwise from the
 * comment item, so a missing item means the preview flow. In both flows, dismissing the dialog
 * finishes the hosting share activity.
 */
package com.tencent.mlol.comment.share

import android.content.Context
import android.graphics.Bitmap
import com.tencent.comment.CommentShareHelper
import com.tencent.container.app.AppConfig2
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.entity.TopicData
import com.tencent.profile.user.UserInfoLoader
import com.tencent.profile.user.entity.User

class CommentShareTargetListener(
    private val activity: CommentShareActivity,
    private val entity: CommentEntity,
    private val context: Context,
    private val data: TopicData,
    private val sourceTag: String
) : UserInfoLoader.Listener {

    override fun onUserStateChanged(userInfo: User, isShow: Boolean) = Unit
    override fun onShareTargetSelected(index: Int, userInfo: User) {
        // For example, with isCommonShareOnly() false and commentItem null, the value is false and
        // the preview path runs.
        val isCommonShare = if (AppConfig2.isCommonShareOnly()) true else entity.commentItem?.isCommonShare ?: false
        if (!isCommonShare) {
            CommentShareHelper.showSharePreview(context, entity, userInfo, data, object : CommentShareHelper.ShareBitmapCallback {
                // The bitmap may be null and is passed on to the dialog as it is.
                override fun onBitmapReady(bitmap: Bitmap?) {
                    CommentShareHelper.createShareDialog(context, entity, bitmap).apply {
                        setOnDismissListener { activity.finish() }
                        show()
                    }
                }
            })
        } else {
            // Here the helper builds the dialog and hands it back, so the dismiss hook is attached
            // before it is shown.
            CommentShareHelper.shareComment(context, entity, data, sourceTag) {
                it.setOnDismissListener { activity.finish() }
                it.show()
            }
        }
    }
}
