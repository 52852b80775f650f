/*
 * Keeps one CommentBannerData and publishes it through bannerData. loadBanner starts two
 * independent requests, comment count and like check, and each merges only its own fields into the
 * current data via update. setParams should be called before loadBanner, since the app id is read
 * from params when the request starts.
 */
package com.tencent.mlol.comment.banner

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.comment.AddCommentContainerParam
import com.tencent.mlol.comment.entry.ELikeStatus
import com.tencent.mlol.comment.protocol.CommentCountProtocol
import com.tencent.mlol.comment.protocol.CommentCountResult
import com.tencent.mlol.comment.protocol.UserLikeCheckProtocol
import com.tencent.mlol.comment.protocol.UserLikeCheckRsp

/**
 * Loads the comment count and the user's like state of the banner's topic.
 */
class CommentBannerViewModel : ViewModel() {
    private val bannerData = MutableLiveData<CommentBannerData>()
    private var params: AddCommentContainerParam? = null
    private var data = CommentBannerData()

    /**
     * Synchronized so the two callbacks cannot copy the same old data and drop each other's
     * fields. postValue delivers the result to observers on the main thread.
     */
    @Synchronized
    private fun update(change: (CommentBannerData) -> CommentBannerData) {
        data = change(data)
        bannerData.postValue(data)
    }

    fun setParams(params: AddCommentContainerParam?) {
        this.params = params
    }

    fun getBannerData(): LiveData<CommentBannerData> = bannerData

    fun loadBanner(topicId: String, objType: Int, favorUrl: String) {
        // Without params or a comment param, the app id falls back to 1.
        val appId = params?.commentParam?.appId ?: 1
        CommentCountProtocol(appId, topicId).post(object : BaseProtocol.ProtocolCallback<CommentCountResult> {
            override fun onSuccess(result: CommentCountResult?, fromCache: Boolean) {
                // A missing or empty numList gives a count of 0.
                val num = result?.numList?.firstOrNull()?.commentNum ?: 0
                update { it.copy(commentNum = num) }
            }

            // A failed request leaves the fields as they were.
            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
        UserLikeCheckProtocol(objType, topicId).post(object : BaseProtocol.ProtocolCallback<UserLikeCheckRsp> {
            override fun onSuccess(result: UserLikeCheckRsp?, fromCache: Boolean) {
                result ?: return
                // zanStatus is true only when status equals LIKE (1); UN_LIKE (2) and UN_OPERATOR
                // (0) both read as not liked.
                update { it.copy(praiseNum = result.likeNum, zanStatus = result.status == ELikeStatus.LIKE.value) }
            }

            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
    }
}
