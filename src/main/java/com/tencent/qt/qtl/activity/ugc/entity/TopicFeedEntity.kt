package com.tencent.qt.qtl.activity.ugc.entity

import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.qt.qtl.activity.ugc.data.FollowTopicBean
import com.tencent.qt.qtl.activity.ugc.data.TopicFeedData

/**
 * Star projection: the feed data's type argument is left unspecified here.
 */
class TopicFeedEntity : SimpleInfoEntity<TopicFeedData<*>>() {
    /** The followed topics of a follow-topic card: its label_card_data, the same beans its row shows. */
    @Suppress("UNCHECKED_CAST")
    val followTopicList: List<FollowTopicBean>? get() = feedBody?.label_card_data as List<FollowTopicBean>?
}
