package com.tencent.mlol.comment.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.comment.CommentConverter
import com.tencent.mlol.comment.CommentListViewData
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.isCommentReportedOrBlocked
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListData
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListParam
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListProtocol
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.wegamex.service.ServiceLocator

/**
 * Pages of comments of one topic under the current list key (filter), less those the first-commit
 * isCommentReportedOrBlocked leaves out (as the reply model does). State: status 1 loaded,
 * 2 failed; hasMore while the server gives a next start time.
 */
class CommentFilterViewModel : ViewModel() {
    private val stateLiveData = MutableLiveData<CommentListViewData>()
    private val listLiveData = MutableLiveData<CommentListViewData>()
    private var commentParam: CommentParam? = null
    private var protocolType: String = ""
    private var enableLocalSuccess = true
    private var listKey: String = ""
    private var nextStartTime: String = ""

    fun setup(param: CommentParam?, protocolType: String) {
        commentParam = param
        this.protocolType = protocolType
    }

    fun setEnableLocalSuccess(enable: Boolean) {
        enableLocalSuccess = enable
    }

    /**
     * Callers pass the list key here (CommentListPresenter.refresh(isEmpty, type)).
     */
    fun setErrorMessage(type: String) {
        listKey = type
    }

    fun setFilterKey(key: String) {
        listKey = key
    }

    fun refreshData() {
        refresh(true)
    }

    fun reset() {
        nextStartTime = ""
        stateLiveData.value = CommentListViewData(listKey = listKey)
    }

    fun getStateLiveData(): LiveData<CommentListViewData> = stateLiveData

    fun getListLiveData(): LiveData<CommentListViewData> = listLiveData

    /**
     * Newer comments fetched after the list was shown (real-time list); observers of the list
     * live data add them.
     */
    fun postNewComments(list: List<CommentEntity>, key: String) {
        listLiveData.postValue(CommentListViewData(1, false, list, list, param = commentParam, listKey = key))
    }

    fun refresh(isRefresh: Boolean, markTop: Boolean = false) {
        val param = commentParam ?: return
        if (isRefresh) {
            nextStartTime = ""
        }
        val key = listKey
        val request = GetCommentListParam(param.appId, param.topicId, param.topicUuid, key, nextStartTime)
        GetCommentListProtocol(request).post(object : BaseProtocol.ProtocolCallback<GetCommentListData> {
            override fun onSuccess(result: GetCommentListData?, fromCache: Boolean) {
                val page = result?.commentList?.mapNotNull {
                    CommentConverter.toCommentEntity(param.appId, param.topicId, it)
                }?.filter { !isCommentReportedOrBlocked(param.topicId, it.commentId, it.commentUuid) } ?: emptyList()
                val old = if (isRefresh) emptyList() else stateLiveData.value?.commentList ?: emptyList<CommentEntity>()
                nextStartTime = result?.nextStartTime ?: ""
                // The rows only observe their authors' profiles: fetch those of this page's authors and reply senders.
                val uuids = page.map { it.commentUuid } + page.flatMap { it.reply_ids ?: emptyList() }.map { it.from_uuid }
                ServiceLocator.getService(IUserProfileService::class.java).queryUserInfo(uuids.filterNotNull().map { UserQueryParam(it, "", true) })
                val all = old + page
                stateLiveData.postValue(CommentListViewData(1, isRefresh, all, all,
                    result?.totalNum ?: all.size, nextStartTime.isNotEmpty(), "", null, param, key))
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                // A failed next page keeps the comments loaded before, for the next page to add to.
                val old = if (isRefresh) emptyList() else stateLiveData.value?.commentList ?: emptyList<CommentEntity>()
                stateLiveData.postValue(CommentListViewData(2, isRefresh, old, errorMsg = errMsg ?: "",
                    param = param, listKey = key))
            }
        })
    }
}
