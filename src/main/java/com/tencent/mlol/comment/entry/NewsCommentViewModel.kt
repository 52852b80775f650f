/*
 * Feeds two LiveData from server calls. checkUserLike posts the raw like-check answer, and
 * loadCommentNum posts the first comment count of the given param's topic. Each call starts a new
 * request, and the answer that arrives last is the one observers keep. init only stores the
 * CommentParam.
 */
package com.tencent.mlol.comment.entry

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.protocol.CommentCountProtocol
import com.tencent.mlol.comment.protocol.CommentCountResult
import com.tencent.mlol.comment.protocol.UserLikeCheckProtocol
import com.tencent.mlol.comment.protocol.UserLikeCheckRsp

/**
 * Like state and comment count of the news shown by SimpleNewsCommentFragment.
 */
class NewsCommentViewModel : ViewModel() {
    private var commentParam: CommentParam? = null
    private val likeState = MutableLiveData<UserLikeCheckRsp>()
    private val commentNum = MutableLiveData<Int>()

    fun init(param: CommentParam) {
        commentParam = param
    }

    fun checkUserLike(objType: Int, objId: String?) {
        UserLikeCheckProtocol(objType, objId).post(object : BaseProtocol.ProtocolCallback<UserLikeCheckRsp> {
            override fun onSuccess(result: UserLikeCheckRsp?, fromCache: Boolean) {
                // A null answer is posted as is, so observers must handle null. A failed check
                // posts nothing, and the last value stays.
                likeState.postValue(result)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
            }
        })
    }

    fun getLikeState(): LiveData<UserLikeCheckRsp> = likeState

    fun loadCommentNum(param: CommentParam) {
        CommentCountProtocol(param.appId, param.topicId).post(object : BaseProtocol.ProtocolCallback<CommentCountResult> {
            override fun onSuccess(result: CommentCountResult?, fromCache: Boolean) {
                // A missing or empty numList gives 0.
                commentNum.postValue(result?.numList?.firstOrNull()?.commentNum ?: 0)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                // Unlike the like check, a failed count still posts 0, so observers get a value
                // either way.
                commentNum.postValue(0)
            }
        })
    }

    fun getCommentNum(): LiveData<Int> = commentNum
}
