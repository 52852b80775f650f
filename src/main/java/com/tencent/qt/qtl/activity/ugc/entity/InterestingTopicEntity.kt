package com.tencent.qt.qtl.activity.ugc.entity

import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.qt.qtl.activity.ugc.data.TopicFeedData

/** Feed card of topics the user may find interesting; the cards are the body's label_card_data. */
class InterestingTopicEntity : SimpleInfoEntity<TopicFeedData<*>>()
