/*
 * Lets callers attach a state listener and push banner updates.
 */
package com.tencent.mlol.comment

interface ICommentBannerFragment {

    fun setCallback(callback: CommentStateListener)


    fun updateBanner(type: String, data: String?)

}
