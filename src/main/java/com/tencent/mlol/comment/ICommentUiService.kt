/*
 * Service that builds comment UI: list params from a fragment, comment item views that can reuse a
 * passed view, a banner fragment placed in a container, and a comment business object bound to the
 * caller's view and data holders.
 */
package com.tencent.mlol.comment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.mlol.comment.entity.CommentItem
import com.tencent.wegamex.service.WegameService

interface ICommentUiService : WegameService {

    fun generateCommentListParam(fragment: Fragment):CommentListParam

    fun generateCommentKingItem(container: ViewGroup, reusedItemView: View?, commentItem: CommentItem): View

    fun addCommentBanner(fm: FragmentManager, containerViewId: Int,param: AddCommentContainerParam):ICommentBannerFragment

    fun initCommentBiz(
        lifecycleOwner: Context,
        viewHolder: CommentBizViewHolder,
        dataHolder: CommentBizDataHolder,
    ): ICommentBiz

    fun containsFace(comment: String): Boolean

    /**
     * By default, text renders with no picture, with faces filtered and with no suffix.
     */
    fun generateCommentExplicit(
        comment: String?,
        hasPic: Boolean = false,
        filterFace: Boolean = true,
        needSuffix: Boolean = false
    ): CharSequence
}
