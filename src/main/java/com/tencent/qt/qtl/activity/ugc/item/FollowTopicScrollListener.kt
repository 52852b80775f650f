/*
 * Reports UGC event 60303 each time the followed-topics strip comes to rest after scrolling; all
 * other scroll states are ignored.
 */
package com.tencent.qt.qtl.activity.ugc.item

import androidx.recyclerview.widget.RecyclerView
import com.tencent.qt.qtl.activity.ugc.helper.UgcReportHelper

class FollowTopicScrollListener : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                // 滑动停止了
                // UGC 统计上报
                UgcReportHelper.report("60303")
            }
        }

    }
}
