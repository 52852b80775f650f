/*
 * Runs the UGC feed in subscribe mode and keeps it in step with follow changes. Batch follow
 * events are reduced to the UUIDs of newly followed users, which go to the feed manager in a
 * single call. On each page-state change, an optional error toast is passed to the list view. The
 * state itself is then posted to the main thread for the list's SimpleStateView.
 */
package com.tencent.qt.module_information.view

import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ObjectUtils
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.mvvm.SimpleStateView
import com.tencent.common.mvvm.state.PageState
import com.tencent.kit.eventcenter.TopicSubscribe
import com.tencent.mlol.thread.ThreadManager
import com.tencent.qt.qtl.follow.data.event.FollowStateEvent

@RouteInfo("valpage://feeds/subscribe")
class SubscribeFeedsFragment : UgcFeedsFragment() {

    @TopicSubscribe(topic = "batch_follow_state_update")
    fun onBatchFollowUpdateEvent(events: List<FollowStateEvent?>) {
        if (ObjectUtils.isNotEmpty(events)) {
            val userList = mutableListOf<String>()
            for (event in events) {
                // Null, ignored and unfollow events are skipped, as are follow events with a null
                // or empty UUID. If no UUIDs remain, the feed manager is not called.
                if (event != null && !event.isIgnored) {
                    if (event.isFollowed) {
                        val uuid = event.uuid

                        if (!uuid.isNullOrEmpty()) {
                            userList.add(uuid)
                        }
                    }
                }
            }

            if (userList.isNotEmpty()) {
                feedManager.addFollowedUsers(userList)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        feedManager?.setSubscribeMode(true)
    }

    override fun onStateChanged(dataState: PageState<Any>?) {
        super.onStateChanged(dataState)

        // 取出状态数据中的错误提示
        listView?.setErrorToast(
            ((dataState?.data as? Map<*, *>)?.get("err_toast") as? String)?.ifEmpty { null }
        )

        // Posting to the main executor delays the state-view update, so the view may already be
        // destroyed when it runs; the isViewDestroyed check guards against that.
        ThreadManager.getInstance().getMainExecutor().execute {
            if (!isViewDestroyed()) {
                (listView?.getStateView() as? SimpleStateView)?.also {
                    dataState?.let { state ->
                        it.onStateChanged(state)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
