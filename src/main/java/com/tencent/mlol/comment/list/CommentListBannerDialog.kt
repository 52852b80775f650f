/*
 * A comment banner dialog using the comment_banner_dialog layout, whose presenter is a comment
 * banner fragment that the comment UI service places inside the dialog's own container.
 */
package com.tencent.mlol.comment.list

import com.tencent.mlol.comment.AddCommentContainerParam
import com.tencent.mlol.comment.ICommentBannerFragment
import com.tencent.mlol.comment.ICommentUiService
import com.tencent.mlol.comment.banner.AbsCommentBannerDialog
import com.tencent.mlol.comment.impl.R
import com.tencent.wegamex.service.ServiceLocator

class CommentListBannerDialog : AbsCommentBannerDialog() {
    override fun getLayoutId(): Int = R.layout.comment_banner_dialog

    override fun createPresenter(param : AddCommentContainerParam?) : ICommentBannerFragment? {
        if (param != null) {
            val service = ServiceLocator.getService(ICommentUiService::class.java)
            // The child fragment manager is only usable while the dialog is attached, so a missing
            // parameter or a detached dialog both yield null instead of a banner.
            if (isAdded) {
                return service.addCommentBanner(childFragmentManager, R.id.comment_banner_dialog_container, param)
            }
        }
        return null
    }
}
