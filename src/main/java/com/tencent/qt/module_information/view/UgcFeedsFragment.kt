package com.tencent.qt.module_information.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.tencent.base.route.api.RouteInfo
import com.tencent.common.mvvm.state.LoadResult
import com.tencent.common.mvvm.state.PageState

/**
 * The ugc feed list (valpage://feeds/ugc?urls=[...], and the club tabs' qtpage://feeds/ugc): the feed
 * list over ugc topic lists, whose loads are told as page states (data: the load's extras) to onStateChanged.
 */
@RouteInfo(values = ["valpage://feeds/ugc", "qtpage://feeds/ugc"])
open class UgcFeedsFragment : CommonInfoFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every load, also one that failed or brought nothing (onListDataLoaded hears only loads with items).
        ViewModelProvider(this).get(FeedViewModel::class.java).loadResult.observe(viewLifecycleOwner) { onLoaded(it) }
    }

    private fun onLoaded(result: LoadResult) {
        val state = PageState<Any>()
        state.isSuccess = result.isSuccess
        state.data = result.extra
        state.isFinished = true
        state.isEmpty = result.loadCount == 0
        onStateChanged(state)
    }

    /** A load of the list ended with this state. */
    open fun onStateChanged(dataState: PageState<Any>?) {
    }

    /** The page's view is gone (or not made yet). */
    fun isViewDestroyed(): Boolean = view == null
}
