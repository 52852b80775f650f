package com.tencent.qt.module_information.view

import com.tencent.base.route.api.RouteInfo
import com.tencent.common.mvvm.state.LoadResult
import com.tencent.common.mvvm.state.PageState

/**
 * The ugc feed list (valpage://feeds/ugc?urls=[...], and the club tabs' qtpage://feeds/ugc): the feed
 * list over ugc topic lists, whose loads are told as page states (data: the load's extras) to onStateChanged.
 */
@RouteInfo(values = ["valpage://feeds/ugc", "qtpage://feeds/ugc"])
open class UgcFeedsFragment : CommonInfoFragment() {

    override fun onListDataLoaded(result: LoadResult) {
        super.onListDataLoaded(result)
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
