/*
 * Shows topics through ListMvvmFragment, which gets its layout, list view and data source from the
 * overrides here. TopicSource turns each load into one request to UgcFriendProtocolManager and
 * emits what it answers, keeping the paging cursor between loads. sortType and autoRefresh are
 * fragment state read at request time and by needAutoLoad. refresh forwards to the list view,
 * which loads again.
 */
package com.tencent.community.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.datasource.DataCallback
import com.tencent.common.datasource.model.DataEvent
import com.tencent.common.datasource.model.DataResult
import com.tencent.community.R
import com.tencent.community.circle.protocol.UgcFriendProtocolManager
import com.tencent.container.refresh.Refreshable
import com.tencent.info.data.entity.BaseEntity
import com.tencent.kit.eventcenter.EventCenter
import com.tencent.mlol.mvvmdemo.ListMvvmFragment
import com.tencent.qt.qtl.activity.ugc.listener.ListLoadListener
import com.tencent.qt.qtl.mvvm.LegoListView
import io.reactivex.Observable

/**
 * A circle's topic list (the tab uri's listKey), newest or all by the sort type: pulled again on
 * refresh, paged by the answer's next start. Each load's end is posted as "event_ugc_refresh_end"
 * for the page holding the pull-to-refresh gesture.
 */
@RouteInfo("valpage://circle_list")
open class UgcFriendFragment : ListMvvmFragment<BaseEntity<*>>(), Refreshable {

    private var sortType = 1
    private var autoRefresh = true

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.layout_common_list_recyclerview, container, false)
    }

    override fun createListView(view: View): LegoListView {
        return object : LegoListView(view, viewLifecycleOwner) {
            /**
             * The data is ignored and the event has no payload, so listeners only learn that a
             * load ended.
             */
            override fun onDataLoaded(data: DataResult<List<Any>>?) {
                EventCenter.getInstance().post("event_ugc_refresh_end", null)
            }
        }
    }

    override fun createDataSource(): DataCallback<DataEvent, DataResult.Result<List<BaseEntity<*>>>> {
        return TopicSource()
    }

    override fun needAutoLoad(): Boolean {
        return autoRefresh
    }

    fun setAutoRefresh(autoRefresh: Boolean) {
        this.autoRefresh = autoRefresh
    }

    /** 1 all, 2 newest; the next load asks in that order. */
    fun setSortType(sortType: Int) {
        this.sortType = sortType
    }

    override fun refresh(): Boolean {
        // Returns false until the list view exists.
        val listView = getListView() ?: return false
        listView.refresh()
        return true
    }

    private inner class TopicSource : DataCallback<DataEvent, DataResult.Result<List<BaseEntity<*>>>> {
        /**
         * Cursor from the last list answer; a refresh does not clear it, only a new answer
         * replaces it.
         */
        private var nextStart: String? = null

        override fun load(event: DataEvent?, param: Any?): Observable<DataResult.Result<List<BaseEntity<*>>>> {
            // A null event is taken as a refresh.
            val refresh = event == null || event.isRefresh
            // A refresh asks from the start; after an answer whose msg was "x", the next load-more
            // asks from "x".
            val start = if (refresh) null else nextStart
            return Observable.create { emitter ->
                UgcFriendProtocolManager.requestTopicList(start, sortType, getParam("listKey", ""), null, null,
                    null, refresh, null, object : ListLoadListener {
                        override fun onResult(code: Int, msg: String, hasMore: Boolean) {
                            // Code, message and hasMore of a failed answer are dropped; only an
                            // unsuccessful result with no data goes on.
                            emitter.onNext(DataResult.Result(false, null))
                        }

                        override fun onListResult(list: List<BaseEntity<*>>, msg: String, hasMore: Boolean) {
                            nextStart = msg
                            val result = DataResult.Result<List<BaseEntity<*>>>(true, list)
                            // An empty msg means no next start, so the list reports no more pages.
                            result.isHasMore = msg.isNotEmpty()
                            emitter.onNext(result)
                        }
                    })
            }
        }
    }
}
