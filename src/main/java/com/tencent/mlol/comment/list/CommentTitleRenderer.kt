/*
 * Builds the header of a comment list: a title item chosen by titleStyle, plus an optional filter
 * fetched by config key. When viewHolder.headArea exists, the title is inflated into it and bound
 * by hand; otherwise headers are added to the adapter as header items. loadFilter registers a
 * bridge listener so that a picked filter key reaches CommentFilterViewModel and reloads the data.
 * clearHeaders unregisters that listener and removes what was added, and updateTitleCount later
 * replaces the title's initial count of 0.
 */
package com.tencent.mlol.comment.list

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.tencent.common.log.Logger2
import com.tencent.container.protocol.ConfigRequest
import com.tencent.container.protocol.BaseProtocol.ProtocolCallback
import com.tencent.lego.adapter.bridge.BridgeListener
import com.tencent.lego.adapter.core.LegoItem
import com.tencent.lego.adapter.core.LegoViewHolder
import com.tencent.lego.factory.LegoItemFactory
import com.tencent.mlol.comment.CommentBizDataHolder
import com.tencent.mlol.comment.CommentBizViewHolder
import com.tencent.mlol.comment.entity.CommentListFilter
import com.tencent.mlol.comment.lego.item.FilterItem2
import com.tencent.mlol.comment.lego.item.TitleFullItem
import com.tencent.mlol.comment.lego.item.TopSimpleTitleItem

class CommentTitleRenderer (
        private val viewHolder: CommentBizViewHolder,
        private val dataHolder:CommentBizDataHolder) {
    companion object{
    }

    private var titleItem: LegoItem? = null
    private var filterItem: FilterItem2? = null
    private var filterKeyListener: BridgeListener? = null

    init {
        LegoItemFactory.getInstance().register(TitleFullItem::class.java)
        LegoItemFactory.getInstance().register(FilterItem2::class.java)
        LegoItemFactory.getInstance().register(TopSimpleTitleItem::class.java)
    }

    fun clearHeaders() {
        // A rebind's renderer registers its own listener: this one goes, or a filter change reloads twice.
        viewHolder.adapter.itemBridge.unregister("legoEventFilterKeyChanged", filterKeyListener)
        val headArea = viewHolder.headArea
        if (headArea != null) {
            headArea.removeAllViews()
            return
        }
        titleItem?.let { viewHolder.adapter.removeHeaderItem(it) }
        filterItem?.let { viewHolder.adapter.removeHeaderItem(it) }
    }

    fun addTitle() {
        // Nothing is created when the title is hidden, so titleItem keeps its previous value.
        if (!dataHolder.isShowTitle) return
        titleItem = createTitleItem()
        if (viewHolder.headArea == null) {
            viewHolder.adapter.addHeaderItem(titleItem)
        } else {
            viewHolder.headArea?.apply {
                val newTitleItem = titleItem ?: return
                removeAllViews()
                // headArea is not managed by the adapter, so the layout is inflated into it and
                // bound at position 0 by hand; removeAllViews runs first so repeated calls do not
                // stack titles.
                val view = LayoutInflater.from(context).inflate(newTitleItem.layoutId, this, true)
                val holder = LegoViewHolder(view)
                newTitleItem.onBindViewHolder(holder, 0)
            }
        }
    }

    fun loadFilter() {
        if (!dataHolder.isShowFilter) return
        val configKey = dataHolder.configKey
        // Requires both the filter flag and a non-empty config key; otherwise no listener is
        // registered and no request is sent.
        if (configKey.isNullOrEmpty()) return
        // Reloads the list when another filter key is picked in the header
        filterKeyListener = BridgeListener { _, _, param ->
            viewHolder.context.let {
                // ViewModelProvider returns the same CommentFilterViewModel for the same owner, so
                // the key set here is the one its other users read; a context that is not a
                // ViewModelStoreOwner ignores the event.
                if (it is ViewModelStoreOwner) {
                    ViewModelProvider(it).get(CommentFilterViewModel::class.java).apply {
                        // The event parameter must be a String, or the cast throws.
                        setFilterKey(param as String)
                        refreshData()
                    }
                }
            }
        }
        viewHolder.adapter.itemBridge.register("legoEventFilterKeyChanged", filterKeyListener)
        ConfigRequest(configKey, CommentListFilter::class.java).post(viewHolder.context, object : ProtocolCallback<CommentListFilter> {
            override fun onSuccess(filter: CommentListFilter?, fromCache: Boolean) {
                handleFilter(filter, fromCache)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                Logger2.e("CommentBusinessTitleRen", "onFail: $errCode, $errMsg")
            }

            private fun handleFilter(filter: CommentListFilter?, fromCache: Boolean) {
                // A null filter from the request adds no header and leaves the title as it is.
                filter ?: return
                // With isShowFilterNewLine, the filter becomes its own header row; otherwise it is
                // handed to the title, which only a TitleFullItem accepts.
                if (dataHolder.isShowFilterNewLine) {
                    FilterItem2(viewHolder.context, filter).also {
                        filterItem = it
                        viewHolder.adapter.addHeaderItem(it)
                    }
                } else {
                    applyFilter(filter)
                }
            }
        })
    }

    fun updateTitleCount(commentCount:Int,isHot:Boolean){
        // Other title types, or no title at all, leave the count unchanged.
        titleItem?.apply {
            if (this is TitleFullItem) {
                updateTitleText(this, isHot, commentCount)
            }else if(this is TopSimpleTitleItem){
                setCommentCount(commentCount)
            }
        }
    }

    private fun applyFilter(filter: CommentListFilter) {
        val fullItem = titleItem
        if (fullItem != null && fullItem is TitleFullItem) {
            fullItem.setFilter(filter)
        }
    }

    private fun updateTitleText(item: TitleFullItem, isHot: Boolean, totalNum: Int) {
        // The hot case sets a fixed title with count 0; only the normal case sets dataHolder.title
        // with the total and then calls refreshView.
        if (isHot) {
            item.setTitle(dataHolder.commentParam?.topicId, "作者评论", 0)
        } else {
            item.setTitle(dataHolder.commentParam?.topicId, dataHolder.title, totalNum)
            item.refreshView()
        }
    }

    private fun createTitleItem(): LegoItem? {
        return when (dataHolder.titleStyle) {
            "title_full", "title_with_filter_switch" -> {
                TitleFullItem(viewHolder.context).apply {
                    setShowClose(dataHolder.isShowClose)
                    setCloseEnabled(dataHolder.isShowClose)
                    setShowAuthor(dataHolder.isShowAuthor)
                    setTitle(dataHolder.commentParam?.topicId, dataHolder.title, 0)
                    refreshView()
                }
            }
            "title_simple" -> {
                TopSimpleTitleItem(viewHolder.context)
            }
            else -> null
        }
    }

}
