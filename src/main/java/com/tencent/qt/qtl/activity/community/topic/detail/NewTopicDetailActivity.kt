package com.tencent.qt.qtl.activity.community.topic.detail

import android.view.View
import com.tencent.container.page.activity.FragmentUriActivity
import com.tencent.qt.qtl.R

/** The page holding a topic detail: its title bar shows the topic's name and, once enabled, a share button. */
class NewTopicDetailActivity : FragmentUriActivity() {

    fun enableShareBarButton(listener: View.OnClickListener) {
        titleView?.addRightButton(R.drawable.community6_topic_share, listener)
    }
}
