/*
 * Drives a comment list from a CommentFilterViewModel. bind stores the view and data holders,
 * obtains the view model and subscribes twice. State updates go through renderState, which stops
 * the spinners, handles failure, marks the top comment and passes the data to the item renderer.
 * List updates go to ListObserver. An input banner view is created once in the holder's banner
 * container and refreshed from the shared data holder. The refresh and reset calls are no-ops
 * until bind has succeeded.
 */
package com.tencent.mlol.comment.list

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.common.log.Logger2
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.mlol.comment.CommentBizDataHolder
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.CommentListViewData
import com.tencent.mlol.comment.CommentParam
import com.tencent.mlol.comment.CommentSvrAppId
import com.tencent.mlol.comment.ICommentBiz
import com.tencent.mlol.comment.ICommentListView
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.lego.item.CommentFilterItem
import com.tencent.mlol.comment.lego.item.CommentHeaderItem
import com.tencent.mlol.comment.lego.item.CommentMainItem
import com.tencent.wegame.comment.defaultimpl.protocol.CommentRateInfo
import com.tencent.wegame.comment.view.CommentInputBannerView

class CommentListPresenter(private val viewModelOwner : ViewModelStoreOwner? = null) : ICommentBiz {

    /**
     * Runs on every construction and registers the header, filter and main comment item types with
     * the shared item factory.
     */
    init {
        LegoItemFactory.getInstance().register(CommentHeaderItem::class.java)
        LegoItemFactory.getInstance().register(CommentFilterItem::class.java)
        LegoItemFactory.getInstance().register(CommentMainItem::class.java)
    }

    private var viewHolder: CommentBizViewHolder? = null
    private var dataHolder: CommentBizDataHolder? = null

    private var viewModel: CommentFilterViewModel? = null
    private var commentHelper: CommentTitleRenderer? = null

    private var inputBanner: CommentInputBannerView? = null
    /**
     * Becomes true once a top comment has been flagged for its animation, and stays true for this
     * presenter's lifetime.
     */
    private var topAnimShown = false

    fun getViewModel() = viewModel

    fun bind(viewHolder: CommentBizViewHolder, dataHolder: CommentBizDataHolder) {
        // A context that is not a LifecycleOwner aborts binding before any field is set, so the
        // presenter stays unbound.
        val lifecycleOwner: LifecycleOwner = viewHolder.context as? LifecycleOwner ?: return
        this.viewHolder = viewHolder
        this.dataHolder = dataHolder
        val storeOwner = viewHolder.context as ViewModelStoreOwner
        // A store owner passed to the constructor takes precedence over the context. The provider
        // returns the existing view model for that owner, so a repeated bind calls setup again on
        // the same instance.
        this.viewModel = ViewModelProvider(viewModelOwner ?: storeOwner)
                .get(CommentFilterViewModel::class.java).apply {
                    setup(dataHolder.commentParam, dataHolder.protocolType)
                    setEnableLocalSuccess(dataHolder.isEnableLocalSuccess)
                }

        // Load-more starts disabled; renderState enables it only when the latest state reports
        // hasMore. Loading more calls refresh(false).
        viewHolder.refreshLayout.setEnableLoadMore(false)
        viewHolder.refreshLayout.setOnLoadMoreListener { getViewModel()?.refresh(false) }
        getViewModel()?.getStateLiveData()?.observe(lifecycleOwner, Observer {
            renderState(it)
        })
        getViewModel()?.getListLiveData()?.observe(lifecycleOwner, ListObserver(viewHolder))

        //评论区相关
        viewHolder.adapter.addContextData("comment_scene", dataHolder.commentParam?.commentScene)
        viewHolder.adapter.addContextData("show_reply", true)

        ensureInputBanner(viewHolder.context)

        // Headers from an earlier bind are cleared before a new title renderer adds its title and
        // filter, so rebinding does not stack headers.
        commentHelper?.clearHeaders()
        commentHelper = CommentTitleRenderer(viewHolder, dataHolder).apply {
            addTitle()
            loadFilter()
        }
        if (dataHolder.isAutoRefresh) {
            viewModel?.refresh(true, !topAnimShown)
        }
    }

    /**
     * A non-empty type is passed to the view model as its error message before reloading. The
     * second argument stays true until a top comment has been flagged.
     */
    override fun refresh(isEmpty: Boolean, type : String?) {
        if (!type.isNullOrEmpty()) viewModel?.setErrorMessage(type)
        viewModel?.refresh(isEmpty, !topAnimShown)
    }

    override fun reset() {
        viewModel?.reset()
    }

    /**
     * The rate info is stored on the shared data holder and then pushed into the existing input
     * banner by re-running its setup.
     */
    override fun setRateInfo(info: CommentRateInfo?) {
        dataHolder?.commentRateInfo = info
        ensureInputBanner(viewHolder?.context)
    }

    /**
     * Before bind there is no view model, so callers get a fresh LiveData holding an empty
     * CommentListViewData.
     */
    override fun getDataLiveData(): LiveData<CommentListViewData> =
            viewModel?.getStateLiveData() ?: MutableLiveData(CommentListViewData())

    fun refreshInput(){
        inputBanner?.refresh()
    }

    /**
     * Spinners are stopped first, so every update ends the refresh and load-more indicators,
     * including a null one or a failure.
     */
    private fun renderState(viewData : CommentListViewData?){
        viewHolder?.refreshLayout?.let {
            it.finishRefresh()
            it.finishLoadMore()
        }
        if(viewData == null){
            return
        }else if(viewData.status == 2) {
            showFail(viewData.errorMsg)
            return
        }
        viewHolder?.refreshLayout?.setEnableLoadMore(viewData.hasMore)
        markTopComment(viewData.param, viewData.commentList)
        renderList(viewData)
    }

    private fun renderList(state : CommentListViewData) {
        val mComments: List<CommentEntity> = state.commentList
        if (mComments.isEmpty()) {
            // The "author*" list key tells the title renderer that the author filter is active. An
            // empty list sets the banner's comment count to 0 and shows the fixed empty message.
            commentHelper?.updateTitleCount(state.totalNum, state.listKey == "author*")
            setCommentNum(0)
            val renderView : ICommentListView =
                    viewHolder?.itemRender ?: CommentEmptyItem(viewHolder?.context, viewHolder?.adapter)
            renderView.showError("暂无评论")
            return
        }

        commentHelper?.updateTitleCount(state.totalNum, state.listKey == "author*")
        setCommentNum(state.totalNum)

        val renderView : ICommentListView =
                viewHolder?.itemRender ?: CommentEmptyItem(viewHolder?.context, viewHolder?.adapter)

        Logger2.d("CommentBusinessHelper", "renderCommentList size: ${mComments.size} ," +
                "cur comment list size: ${state.curCommentList.size}" +
                ",isRefresh: ${state.isRefresh}")
        Logger2.d("CommentBusinessHelper","renderCommentList item render: ${renderView.javaClass.simpleName}")
        renderView.onViewDataLoaded(state)
    }

    private fun showFail(errorMsg : String) {
        Logger2.e("CommentBusinessHelper", "onFail: $errorMsg")
        val renderView : ICommentListView =
                viewHolder?.itemRender ?: CommentEmptyItem(viewHolder?.context, viewHolder?.adapter)
        renderView.showError(errorMsg)
    }


    /**
     * With a topCommentId of "c1", the first state flags the first entity and sets topAnimShown.
     * Later states return early, and later refreshes pass false as their second argument.
     */
    private fun markTopComment(param : CommentParam?, list: List<CommentEntity>){
        if(param?.topCommentId.isNullOrEmpty()){
            return
        }
        if(topAnimShown){
            return
        }
        list.firstOrNull()?.let {first -> first.showTopAnim = true; topAnimShown = true }
    }

    private fun setCommentNum(num : Int) {
        inputBanner?.setCommentNum(num)
    }

    /**
     * The banner view is created and added to the container only on the first call. Every call
     * re-applies the praise and share states, the comment parameters, the topic and the rate info
     * from the data holder.
     */
    private fun ensureInputBanner(context : Context?) {
        context ?: return
        val commentParam = dataHolder?.commentParam
        val inputBanner = this.inputBanner ?: CommentInputBannerView(context)
        if (this.inputBanner == null) {
            this.inputBanner = inputBanner.apply {
                viewHolder?.commentBannerContainer?.addView(this)
            }
        }
        inputBanner.setPraiseAreaState(false)
        inputBanner.setShareAreaState(false)
        inputBanner.setCommentParam(commentParam)
        inputBanner.setTopicId(
                CommentSvrAppId.APP_ID_MOBILE_LOL.value,
                commentParam?.topicId,
                commentParam?.topicUuid,
                true)
        inputBanner.setCommentScene(commentParam?.commentScene)
        inputBanner.setCommentRateInfo(dataHolder?.commentRateInfo)
    }
}
