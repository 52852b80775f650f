package com.tencent.community.circle.slice

import com.tencent.container.page.PageParamsHelper
import com.tencent.container.page.slice.base.BaseSlice

/**
 * The discussion whose feeds the circle feeds tab shows: its id comes with the page's
 * discussId parameter; the tab's refresh sets the one it is handed (discuss_id).
 */
class DiscussSlice : BaseSlice() {
    var discussId: String? = null

    override fun onCreate() {
        super.onCreate()
        if (discussId.isNullOrEmpty()) {
            discussId = PageParamsHelper.getParam(fragment, "discussId", "")
        }
    }
}
