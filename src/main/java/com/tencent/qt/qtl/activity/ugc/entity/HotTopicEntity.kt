package com.tencent.qt.qtl.activity.ugc.entity

import com.tencent.info.data.entity.BaseEntity
import com.tencent.qt.qtl.activity.ugc.item.topic.hot.HotTopic

/** A hot topic of the circle in a feed list (layoutType "1014"): its feedNews is the topic. */
class HotTopicEntity : BaseEntity<HotTopic>()
