package com.tencent.mlol.comment.realtime

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.comment.CommentConverter
import com.tencent.mlol.comment.list.CommentListPresenter
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListData
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListParam
import com.tencent.wegame.comment.defaultimpl.protocol.GetCommentListProtocol

/**
 * Fetches the comments of the bound list page by page for the real-time list and hands each new
 * page to the presenter's view model (postNewComments). Comments already handed over are skipped.
 */
class CommentRepository {
    private var presenter: CommentListPresenter? = null
    private var listKey: String = ""
    private var nextStartTime: String = ""
    private val seenIds = HashSet<String>()
    private var loading = false
    private var released = false

    fun bindBiz(presenter: CommentListPresenter) {
        this.presenter = presenter
        released = false
    }

    fun setListKey(key: String) {
        if (key != listKey) {
            listKey = key
            reset()
        }
    }

    fun reset() {
        nextStartTime = ""
        seenIds.clear()
    }

    fun loadInitialData() {
        reset()
        // The comments the list already shows count as handed over.
        presenter?.getViewModel()?.getStateLiveData()?.value?.commentList?.mapNotNullTo(seenIds) { it.commentId }
        fetchMore()
    }

    fun refresh() {
        reset()
    }

    fun release() {
        released = true
    }

    fun fetchMore() {
        val viewModel = presenter?.getViewModel() ?: return
        val param = viewModel.getStateLiveData().value?.param ?: return
        if (loading) return
        // A fetch after release (the page started again) fetches anew; an answer of before is still dropped.
        released = false
        loading = true
        val key = listKey
        GetCommentListProtocol(GetCommentListParam(param.appId, param.topicId, param.topicUuid, key, nextStartTime))
            .post(object : BaseProtocol.ProtocolCallback<GetCommentListData> {
                override fun onSuccess(result: GetCommentListData?, fromCache: Boolean) {
                    loading = false
                    if (released || key != listKey) return
                    nextStartTime = result?.nextStartTime ?: nextStartTime
                    val list = result?.commentList.orEmpty()
                        .mapNotNull { CommentConverter.toCommentEntity(param.appId, param.topicId, it) }
                        .filter { it.commentId == null || seenIds.add(it.commentId) }
                    if (list.isNotEmpty()) {
                        viewModel.postNewComments(list, key)
                    }
                }

                override fun onFail(errCode: Int, errMsg: String?) {
                    loading = false
                }
            })
    }
}
