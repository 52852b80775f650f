package com.tencent.qt.qtl.activity.ugc.protocol

import com.tencent.qt.qtl.activity.ugc.data.TopicDataBean

/** Answer of TopicRequest: the posts found. */
class TopicListResult {
    var topic_list: List<TopicDataBean>? = null
}
