/*
 * Shows the comment list in a RecyclerView inside a pull-to-refresh layout, and reloads it
 * whenever CommentDataSlice's combined state carries a filter. onViewCreated builds the adapter
 * first and then observes that state. Each emission goes to renderComments, which binds a fresh
 * callback and data holder to the shared CommentListPresenter and asks it to refresh for the
 * resolved filter key. The callback picks the item type by the data slice's list key, drives
 * RealTimeCommentSlice for realtime and discuss keys, and publishes a comment count event. A
 * pull-to-refresh goes through refresh(), which may switch the list key from page params instead
 * of reloading.
 */
package com.tencent.mlol.comment.realtime.slices

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.common.log.Logger2
import com.tencent.container.app.AppConfig2
import com.tencent.container.page.PageParamsHelper
import com.tencent.container.page.activity.QTActivity
import com.tencent.container.page.slice.base.BaseSlice
import com.tencent.kit.dsl.isNullOrPlaceholder
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.mlol.comment.CommentBizDataHolder
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.CommentListViewData
import com.tencent.mlol.comment.CommentParamBuilder
import com.tencent.mlol.comment.ICommentListView
import com.tencent.mlol.comment.entity.CommentEntity
import com.tencent.mlol.comment.impl.R
import com.tencent.mlol.comment.list.CommentListPresenter
import com.tencent.mlol.comment.lego.item.CommentMainItem
import com.tencent.mlol.comment.lego.item.ErrorItem
import com.tencent.mlol.comment.realtime.CommentItemAnimator
import com.tencent.mlol.comment.realtime.DiscussCommentItem
import com.tencent.wegamex.components.refreshlayout.WGSmartRefreshLayout

/**
 * 负责评论列表的展示和下拉刷新
 */
class CommentListSlice : BaseSlice() {
    private var refreshLayout: WGSmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Stays null until setupAdapter succeeds; other slices read it to add header items, so they
     * see null if setup returned early.
     */
    var adapter: BaseBeanAdapter? = null
        private set

    /**
     * One presenter lives as long as the slice; each renderComments call rebinds it to a new view
     * holder and params.
     */
    private val listRequester = CommentListPresenter()

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        view.setBackgroundResource(android.R.color.transparent)
        recyclerView = view.findViewById(R.id.comment_list_recycler_view)
        refreshLayout = view.findViewById(R.id.comment_list_refresh_layout)

        recyclerView?.itemAnimator = CommentItemAnimator()

        // Pull-to-refresh is disabled only when the noRefresh page param is exactly "1"; a missing
        // param reads as "" and leaves it enabled.
        val noRefresh = PageParamsHelper.getParam(fragment, "noRefresh", "")
        refreshLayout?.setEnableRefresh(!TextUtils.equals(noRefresh, "1"))

        setupAdapter()
        //必须放在setupadapter后面
        getSlice(CommentDataSlice::class.java).combinedState.observe(fragment.viewLifecycleOwner, Observer {
            // States without a filter are ignored, so nothing loads until a filter arrives.
            if (it?.filter != null) {
                renderComments(it)
            }
        })
    }

    private fun setupAdapter() {
        //页面未销毁时才设置adapter
        val activity = context as? QTActivity ?: return
        // Also returns when either view lookup failed, which leaves adapter null and makes
        // renderComments a no-op.
        if (activity.isFinishing || activity.isDestroyed
                        || recyclerView == null || refreshLayout == null
        ) {
            return
        }
        adapter = BaseBeanAdapter(context)
        adapter?.addContextData("show_author_tag", false)
        adapter?.addContextData("show_medal", true)
        // Topic tags are shown unless the sort key is "1".
        adapter?.addContextData(
                "show_topic", getSlice(CommentDataSlice::class.java)?.getSortKey() != "1"
        )
        // Filter items send this bridge event with the chosen key as its value; the value is cast
        // to String and stored as the list key in CommentDataSlice.
        adapter?.itemBridge?.register(
                "legoEventFilterKeyChanged"
        ) { _, key, value ->
            val bizDataSlice = getSlice(CommentDataSlice::class.java)
            bizDataSlice.setListKey(value as String)
        }
        recyclerView?.adapter = adapter
        recyclerView?.layoutManager = LinearLayoutManager(activity)
        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })

    }


    override fun onResume() {
        super.onResume()

        // Tells the items through the bridge that the page became visible; onPause sends false
        // with the same code.
        adapter?.itemBridge?.notifyBridge(null, VISIBLE_UPDATE_EVENT_CODE, true)

    }

    override fun onPause() {
        super.onPause()

        adapter?.itemBridge?.notifyBridge(null, VISIBLE_UPDATE_EVENT_CODE, false)

    }


    /**
     * 通过key值来更换对应的轮次数据
     */
    private fun renderComments(it: RefreshParams?) {
        // A missing state, view, adapter or data slice stops rendering without any error.
        it ?: return
        val currentRefreshLayout = refreshLayout ?: return
        val currentAdapter = adapter ?: return
        val dataSlice = getSlice(CommentDataSlice::class.java) ?: return

        val filterKey = it.resolveFilterKey()
        // Items read the current target and list key from this context data.
        currentAdapter.addContextData("targetId", it.targetId)
        currentAdapter.addContextData("cur_list_key", filterKey)
        val bizView = CommentBizViewHolder(
            currentRefreshLayout, currentAdapter, itemRender = object : ICommentListView {

                override fun onViewDataLoaded(viewData: CommentListViewData) {
                    // Drops results whose list key differs from the key this callback was built
                    // for, so a late response for an older filter cannot overwrite the list.
                    if (filterKey != viewData.listKey) {
                        return
                    }
                    val commentList = viewData.commentList
                    val curCommentList = viewData.curCommentList
                    val count = viewData.totalNum
                    val activity = context as QTActivity
                    activity.delegate.applyDayNight()
                    // The realtime key shows main items from commentList, then resumes
                    // RealTimeCommentSlice and loads its initial data; the discuss key shows
                    // curCommentList as DiscussCommentItem and refreshes that slice; any other key
                    // only shows commentList.
                    if (dataSlice.listKey == REALTIME_ID_TAG) {
                        currentAdapter.refreshItems(commentList.map {
                            CommentMainItem(context, it)
                        })
                        getSlice(RealTimeCommentSlice::class.java).resumeSlice()
                        getSlice(RealTimeCommentSlice::class.java).loadInitialData()

                    } else if (dataSlice.listKey == DISCUSS_ID_TAG) {
                        currentAdapter.refreshItems(curCommentList.map {
                            DiscussCommentItem(
                                context,
                                it
                            )
                        }
                        )
                        getSlice(RealTimeCommentSlice::class.java).refreshData()
                    } else {
                        currentAdapter.refreshItems(commentList.map {
                            CommentMainItem(
                                context,
                                it
                            )
                        })
                    }
                    // The published count is totalNum from the view data, and listeners can tell
                    // pages apart by the context entry.
                    val map = hashMapOf<String, Any>(
                        "context" to context,
                        "count" to count
                    )
                    EventCenter.getInstance().publish(
                        "comment_count_changed",
                        map
                    )
                }

                // On error the list becomes a single ErrorItem and a count of 0 is published;
                // RealTimeCommentSlice is still resumed for the realtime key, and refreshed for
                // every other key.
                override fun showError(msg: String) {
                    val item = ErrorItem(context)
                    item.setErrorMsg(msg)
                    currentAdapter.refreshItems(listOf(item))
                    if (dataSlice.listKey == REALTIME_ID_TAG) {
                        getSlice(RealTimeCommentSlice::class.java).resumeSlice()
                        getSlice(RealTimeCommentSlice::class.java).loadInitialData()
                    } else {
                        getSlice(RealTimeCommentSlice::class.java).refreshData()
                    }
                    val context = context
                    val map = hashMapOf<String, Any>(
                            "context" to context,
                            "count" to 0
                    )
                    EventCenter.getInstance().publish(
                            "comment_count_changed",
                            map
                    )
                }

                override fun showComments(commentList: List<CommentEntity>) {
                    // Pushed newest comments pass only while the callback's key still matches and
                    // that key is the realtime one; they go to RealTimeCommentSlice, not the
                    // adapter.
                    if (filterKey != dataSlice.listKey) {
                        return
                    }
                    if (dataSlice.listKey != REALTIME_ID_TAG) {
                        return
                    }
                    Logger2.i(
                            "RealTimeCommentFrameworkSlice",
                            "renderNewest,list key:$filterKey,data slice list key:${dataSlice.listKey}"
                    )
                    getSlice(RealTimeCommentSlice::class.java).showComments(commentList)
                }
            }
        )
        // Each of these page params is added to the request only when it is not null or a
        // placeholder; topReplyId is passed through setAuthorId.
        val topCommentId = PageParamsHelper.getParam(fragment, "topCommentId", "")
        val topReplyId = PageParamsHelper.getParam(fragment, "topReplyId", "")

        val listParams =
            CommentParamBuilder().setTargetId(it.targetId)
        if (!topCommentId.isNullOrPlaceholder()) {
            listParams.setCommentId(topCommentId)
        }
        if (!topReplyId.isNullOrPlaceholder()) {
            listParams.setAuthorId(topReplyId)
        }
        val params = listParams.build()

        // The newest feed is enabled only for the realtime key, and the config key is the current
        // user id.
        val bizData = CommentBizDataHolder(
            params, false, false, false, false,
            configKey = AppConfig2.getUserId(), protocolType = dataSlice.getSourceKey(),
            isAutoRefresh = false, newestEnable = filterKey == REALTIME_ID_TAG
        )
        // bind comes before refresh so that results reach this render's callback;
        // RealTimeCommentSlice then gets the raw list key and the same presenter.
        listRequester.bind(bizView, bizData)
        listRequester.refresh(true, filterKey)
        getSlice(RealTimeCommentSlice::class.java).setFilterAndKey(dataSlice.listKey, listRequester)
    }

    /**
     * 下拉刷新
     */
    fun refresh() {
        // When refresh_type is "update_filter" and curFilterKey is non-empty, the pull only sets
        // the list key and returns; otherwise it reloads with the key resolved from the current
        // combined state, which is null if no state exists yet.
        val commentDataSlice = getSlice(CommentDataSlice::class.java)
        val refresh_type = PageParamsHelper.getParam(fragment, "refresh_type", "")
        val curFilterKey = PageParamsHelper.getParam(fragment, "curFilterKey", "")
        if (refresh_type == "update_filter") {
            if (curFilterKey.isNotEmpty()) {
                commentDataSlice.setListKey(curFilterKey)
                return
            }
        }
        val filterKey = commentDataSlice.combinedState.value?.resolveFilterKey()
        listRequester.refresh(true, filterKey)
    }

    companion object {
        /**
         * A list key equal to either tag string selects the realtime or the discuss rendering path
         * in renderComments.
         */
        private const val VISIBLE_UPDATE_EVENT_CODE = "page_visible_update"
        private const val REALTIME_ID_TAG = "realtime*"
        private const val DISCUSS_ID_TAG = "discuss*"
    }

}
