/*
 * Loads paged replies for one comment thread and delivers each result to a bound view through
 * stateLiveData. bind attaches an observer that settles the refresh layout, rebuilds the
 * reply-count header and passes the list to the item renderer, then starts the first load. refresh
 * runs on GlobalScope. It fetches a page using the nextStartTime cursor, drops reported or blocked
 * entries, prefetches author profiles and posts the merged list. bind must run before refresh,
 * because dataHolder is lateinit and is only set there.
 */
package com.tencent.mlol.comment.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.mlol.comment.CommentBizDataHolder
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.CommentConverter
import com.tencent.mlol.comment.CommentListViewData
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.ICommentBiz
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.isCommentReportedOrBlocked
import com.tencent.mlol.comment.lego.item.ReplyCountBean
import com.tencent.mlol.comment.lego.item.ReplyCountItem
import com.tencent.mlol.comment.lego.item.ReplyStateItem
import com.tencent.profile.user.entity.IUserProfileService
import com.tencent.profile.user.entity.UserQueryParam
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo
import com.tencent.wegamex.service.ServiceLocator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * replySession selects the plain reply request over the sorted one and suppresses the reply-count
 * header.
 */
class CommentListModel(
        private val replySession: Boolean = false
) : ICommentBiz{

    companion object{
    }

    init {
        LegoItemFactory.getInstance().register(ReplyStateItem::class.java)
        LegoItemFactory.getInstance().register(ReplyCountItem::class.java)
    }

    private var viewHolder: CommentBizViewHolder? = null
    private lateinit var dataHolder: CommentBizDataHolder
    private var headerItem: ReplyCountItem? = null
    private var topAnimShown = false
    private val repository = ReplyRepository()

    val stateLiveData = MutableLiveData<CommentListViewData?>(null)

    /**
     * Paging cursor taken from the last response; empty means the next request starts from the
     * first page.
     */
    private var nextStartTime = ""

    override fun reset() {

    }

    fun bind(viewHolder: CommentBizViewHolder, dataHolder: CommentBizDataHolder) {
        // Without a LifecycleOwner context, nothing is bound and no load starts.
        val owner = viewHolder.context as? LifecycleOwner ?: return
        this.viewHolder = viewHolder
        this.dataHolder = dataHolder
        stateLiveData.observe(owner, Observer {
            viewHolder.refreshLayout.finishRefresh()
            viewHolder.refreshLayout.finishLoadMore()
            // Load more stays enabled only while the last page returned a non-empty cursor, and is
            // off for a null state.
            viewHolder.refreshLayout.setEnableLoadMore(it?.hasMore ?: false)

            // The previous header is removed first, so each emission leaves at most one count
            // header.
            headerItem?.let { old ->
                viewHolder.adapter.removeHeaderItem(old)
            }
            if (it != null) {
                if (!replySession) {
                    val newHeader = ReplyCountItem(viewHolder.context, ReplyCountBean(it.totalNum)).also { item ->
                        headerItem = item
                    }
                    viewHolder.adapter.addHeaderItem(newHeader)
                }
                val view = viewHolder.itemRender ?: CommentEmptyItem(viewHolder.context, viewHolder.adapter)

                if (it.commentList.isEmpty()) {
                    // An empty list shows the error text, or a fixed fallback text when errorMsg
                    // is empty.
                    view.showError(it.errorMsg.ifEmpty { "暂无评论" })
                } else {
                    markTopReply(dataHolder.commentParam, it.commentList)
                    view.onViewDataLoaded(it)
                }
            }
        })

        refresh()
    }

    override fun refresh(isRefresh: Boolean, topReplyId: String?) {
        GlobalScope.launch {
            val commentParam = dataHolder.commentParam ?: return@launch
            // A refresh restarts paging, while a load-more keeps the cursor from the previous
            // page.
            if (isRefresh) nextStartTime = ""

            val protocolResult = if (replySession) {
                repository.getReplies(commentParam, nextStartTime)
            } else {
                repository.getSortedReplies(commentParam, "new*", nextStartTime)
            }
            val dataList = protocolResult.data?.replyList?.map {
                CommentConverter.toReplyCommentEntity(commentParam.appId, commentParam.topicId, commentParam.mainCommentId, it)
            }?.filter {
                !isCommentReportedOrBlocked(commentParam.topicId, it.commentId, it.commentUuid)
            } ?: emptyList()

            // State is 2 only when the request failed and no entries survived filtering; a failed
            // call that still yielded entries counts as 1.
            val state = if (!protocolResult.isSuccess && dataList.isEmpty()) 2 else 1
            queryUserInfo2(dataList)

            // Load-more appends to the list currently held by stateLiveData, so 20 shown plus 5
            // new gives 25; a refresh replaces the list.
            val newList = if (!isRefresh) {
                (stateLiveData.value?.commentList ?: emptyList<CommentEntity>()) + dataList
            } else dataList

            val topicDetail = CommentConverter.toCommentEntity(0, commentParam.topicId, protocolResult.data?.commentItem)
            // hasMore and the stored cursor come from the same field, so an empty or missing
            // cursor ends paging.
            val hasMore = !protocolResult.data?.nextStartTime.isNullOrEmpty()
            val totalNum = protocolResult.data?.totalNum ?: 0
            nextStartTime = protocolResult.data?.nextStartTime ?: ""
            // postValue is used because this runs off the main thread; the observer receives the
            // value on the main thread.
            stateLiveData.postValue(CommentListViewData(
                    state, isRefresh, newList, totalNum = totalNum, hasMore = hasMore, mainComment = topicDetail))
        }
    }

    override fun setRateInfo(rateInfo: CommentRateInfo?) {

    }

    override fun getDataLiveData(): LiveData<CommentListViewData?> = stateLiveData

    /**
     * Flags only the first entry, and only once per model, when the params carry a non-empty
     * topReplyId.
     */
    private fun markTopReply(commentParam: CommentParam?, commentList: List<CommentEntity>) {
        val topReplyId = commentParam?.topReplyId
        if (topReplyId.isNullOrEmpty()) return
        if (topAnimShown) return
        commentList.firstOrNull()?.apply {
            showTopAnim = true
            topAnimShown = true
        }
    }

    // Prefetches the profiles of comment authors and reply senders
    private fun queryUserInfo2(list: List<CommentEntity>) {
        if (list.isEmpty()) return
        // Ids are deduplicated across both sets: entries by a and b, with replies from b and from
        // a null sender, produce queries for a and b only.
        val commentUserIds = list.map { it.commentUuid }.toSet()
        val replyUserIds = list.flatMap { it.reply_ids ?: emptyList() }.map { it.from_uuid ?: "" }.toSet()
        val userParams = (commentUserIds + replyUserIds)
                .filter { it.isNotEmpty() }
                .map { UserQueryParam(it, "", true) }
        ServiceLocator.getService(IUserProfileService::class.java)
                .queryUserInfo(userParams)
    }
}
