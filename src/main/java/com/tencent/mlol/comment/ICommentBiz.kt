/*
 * Handle returned by initCommentBiz, exposing list data as LiveData plus refresh, reset and
 * rate-info setters.
 */
package com.tencent.mlol.comment

import androidx.lifecycle.LiveData
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo

interface ICommentBiz {

    fun getDataLiveData(): LiveData<out CommentListViewData?>

    fun refresh(isInternal:Boolean = true,reason:String? = null)

    fun reset()

    fun setRateInfo(rateInfo: CommentRateInfo?)
}
