/*
 * Hosts a feeds tab made of two slices, DiscussSlice then CircleSlice, both added before
 * super.onCreate runs, over the fragment_circle_feeds_tab layout. refresh() passes the
 * "discuss_id" page parameter on to the DiscussSlice.
 */
package com.tencent.community.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.tencent.base.route.api.RouteInfo
import com.tencent.community.R
import com.tencent.community.circle.slice.CircleSlice
import com.tencent.community.circle.slice.DiscussSlice
import com.tencent.container.refresh.Refreshable
import com.tencent.container.page.fragment.FragmentEx

/**
 * 圈子－话题 tab
 * 展示指定话题下的Feeds
 */
@RouteInfo("valpage://circle_feeds_tab")
class CircleFeedTabFragment : FragmentEx(), Refreshable {

    override fun onCreate(savedInstanceState: Bundle?) {
        addSlice(DiscussSlice())
        addSlice(CircleSlice())
        super.onCreate(savedInstanceState)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_circle_feeds_tab, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Only a non-empty discuss_id is written, so a missing parameter keeps the slice's current id,
     * and an absent slice is skipped by the safe call. It returns true either way.
     */
    override fun refresh(): Boolean {
        val discussId = getParam("discuss_id", "")
        if (!discussId.isNullOrEmpty()) {
            val discussSlice = getSlice(DiscussSlice::class.java)
            discussSlice?.discussId = discussId
        }
        return true
    }
}
