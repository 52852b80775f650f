/*
 * Holds what a comment banner shows. The constructor fixes the comment param, object type and
 * favor URL, and the var flags are set after construction to pick the layout and which parts show.
 * In a data class only constructor values take part in equals, hashCode, toString and copy, so the
 * flags are left out of these and are not carried by copy.
 */
package com.tencent.mlol.comment

import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo
import java.io.Serializable

/**
 * What a comment input banner shows (CommentUiServiceImpl.addCommentBanner). Travels in the banner
 * fragment's arguments.
 */
data class AddCommentContainerParam @JvmOverloads constructor(
    val commentParam: CommentParam,
    val objType: Int = 1,
    val favorUrl: String = ""
) : Serializable {
    var layoutResId: Int = 0
    var showCommentCount: Boolean = true
    var showComment: Boolean = true
    var showShare: Boolean = true
    var showPraise: Boolean = true
    var showFavor: Boolean = false
    var showLotteryMode: Boolean = false
    var lotteryInfoJson: String? = null
    var customBtn: String? = null
    var isEnableCommentWindow: Boolean = true
    var inputHint: String? = null
    var commentRateInfo: CommentRateInfo? = null
}
