/*
 * Adds a filter header to the comment list adapter and keeps it in step with CommentDataSlice.
 * Each combined state that has a filter marks the selected option, creates or updates the header
 * item, and then requests comment counts per key. It needs CommentListSlice to have built its
 * adapter already; if that adapter is null, nothing is observed or registered. Counts come from
 * CommentMainCountProtocol and are raised locally on comment_count_increased events from
 * EventCenter, which is registered in onViewCreated and unregistered on destroy.
 */
package com.tencent.mlol.comment.realtime.slices

import android.app.Activity
import android.view.View
import androidx.lifecycle.Observer
import com.tencent.common.log.Logger2
import com.tencent.container.page.slice.base.BaseSlice
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.bean.BaseBeanAdapter
import com.tencent.mlol.comment.entity.CommentListFilter
import com.tencent.mlol.comment.lego.item.CommentFilterView
import com.tencent.mlol.comment.lego.item.FilterItem2
import com.tencent.mlol.comment.lego.item.FilterNoTitleItem
import com.tencent.wegame.comment.defaultimpl.protocol.CommentMainCountProtocol
import com.tencent.wegame.comment.defaultimpl.protocol.CommentMainCountReq
import com.tencent.wegame.comment.defaultimpl.protocol.CommentMainCountRsp

/**
 * 评论列表的过滤器头部，负责筛选项以及各筛选项评论数的展示
 */
class FilterHeaderSlice : BaseSlice() {

    /**
     * Created once by bindFilter; later states update this same item when it is a
     * CommentFilterView.
     */
    private var legoItem: LegoItem? = null

    override fun onViewCreated(view: View?) {
        val commentDataSlice = getSlice(CommentDataSlice::class.java)
        val commentListSlice: CommentListSlice = getSlice(CommentListSlice::class.java) ?: return
        val adapter = commentListSlice.adapter ?: return
        commentDataSlice.combinedState.observe(fragment.viewLifecycleOwner, Observer {
            if (it?.filter != null) {
                bindFilter(it.filter, it.resolveFilterKey(), adapter)
                loadCommentCount()
            }
        })
        // The chosen key arrives as the event value; it is cast to String and stored as the list
        // key.
        adapter.itemBridge?.register(
            "legoEventFilterKeyChanged"
        ) { _, key, value ->
            val bizDataSlice = getSlice(CommentDataSlice::class.java)
            bizDataSlice.setListKey(value as String)
        }
        EventCenter.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroyView()
        EventCenter.getInstance().unregister(this)
    }

    fun reload() {
        loadCommentCount()
    }

    @TopicSubscribe(topic = "comment_count_increased")
    fun onCommentCountIncreased(params: Map<String, Any>) {
        val commentDataSlice = getSlice(CommentDataSlice::class.java)
        commentDataSlice ?: return
        val topicId = commentDataSlice.getTargetId().value
        topicId ?: return
        // Events for other topics are ignored, and the increment applies only to a
        // FilterNoTitleItem that already has a count for listKey: {a:3} with listKey "a" becomes
        // {a:4}, while an unknown key leaves the map unchanged.
        if (params["topicId"] != topicId) return
        val listKey = params["listKey"] as String? ?: return
        val item = legoItem
        if (item !is FilterNoTitleItem) return
        val keyAndNumMap = item.getKeyAndNumMap().toMutableMap()
        keyAndNumMap[listKey]?.let {
            keyAndNumMap[listKey] = it + 1
        }
        item.setKeyAndNumMap(keyAndNumMap)
    }

    private fun loadCommentCount() {
        // 按顺序获取 轮次key 和 topic id，并进行请求
        val commentDataSlice = getSlice(CommentDataSlice::class.java)
        commentDataSlice ?: return
        val context = context ?: return

        // keyList is null when no filter is loaded and may contain null keys; it is sent as it is.
        val keyList = commentDataSlice.getFilterLiveData().value?.filter?.map {
            it?.key
        }

        val topicId = commentDataSlice.getTargetId().value ?: return

        val req = CommentMainCountReq(topicId, keyList)
        CommentMainCountProtocol(req).post(context, object : ProtocolCallback<CommentMainCountRsp> {
            override fun onSuccess(rsp: CommentMainCountRsp?, fromCache: Boolean) {
                // The response is dropped unless the context is an Activity that is neither
                // finishing nor destroyed.
                if (context !is Activity || context.isFinishing || context.isDestroyed) {
                    return
                }
                // Entries with a null or empty listKey are skipped, and a null count is stored as
                // 0.
                val commentMap = mutableMapOf<String, Long>()
                rsp?.numList?.forEach { num ->
                    val listKey = num?.listKey
                    if (!listKey.isNullOrEmpty()) {
                        // 比较笨，直接存，如果重复会覆盖
                        commentMap[listKey] = num?.commentNum ?: 0L
                    }
                }
                val item = legoItem
                if (item is CommentFilterView) {
                    item.setKeyAndNumMap(commentMap)
                }
            }

            // Failures are only logged, and the counts already shown stay as they were.
            override fun onFail(code: Int, msg: String?) {
                Logger2.e("CommentMainCountProtocol", "onFail: $code, $msg")
            }
        })
    }

    private fun bindFilter(
            filter: CommentListFilter?,
            key: String?,
            adapter: BaseBeanAdapter
    ) {
        if (filter == null) {
            return
        }
        // With a non-empty key, only the matching option gets isDefault 1 and all others get 0:
        // key "b" over options a, b, c gives 0, 1, 0. A null or empty key keeps the defaults from
        // the filter data.
        if (!key.isNullOrEmpty()) {
            filter.filter?.forEach {
                it?.isDefault = if (it?.key == key) 1 else 0
            }
        }
        val item = legoItem
        if (item is CommentFilterView) {
            item.setCommentListFilter(filter)
        } else {
            legoItem = createFilterItem(filter)
            // "tail" appends after the existing header items; any other value, null included, puts
            // the filter first.
            when (filter.filterInsertType) {
                "tail" -> {
                    adapter.addHeaderItem(legoItem)
                }
                else -> {
                    adapter.addHeaderItem(0, legoItem)
                }
            }
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 根据filterStyle创建过滤器头部
     */
    private fun createFilterItem(filter: CommentListFilter?): LegoItem {
        // Only "no_title_right_filter" gives a FilterNoTitleItem, the only item type that
        // onCommentCountIncreased updates.
        return when (filter?.filterStyle) {
            "no_title_right_filter" -> {
                FilterNoTitleItem(context).apply {
                    setCommentListFilter(filter)
                }
            }
            else -> {
                FilterItem2(context, filter)
            }
        }
    }

}
