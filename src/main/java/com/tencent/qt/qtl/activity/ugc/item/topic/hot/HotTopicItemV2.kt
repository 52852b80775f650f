package com.tencent.qt.qtl.activity.ugc.item.topic.hot

import android.content.Context
import android.widget.FrameLayout
import com.tencent.qt.qtl.activity.ugc.entity.HotTopicEntity
import com.tencent.qt.qtl.activity.ugc.item.topic.newest.NewestTopicView

/** A hot topic shown over the circle's tabs: its name, tag, discussion count; a tap opens it. */
class HotTopicItemV2(context: Context) : FrameLayout(context) {

    private val topicView = NewestTopicView(context).also { addView(it) }

    fun setData(entity: HotTopicEntity?) {
        topicView.setData(entity?.feedNews)
    }
}
