package com.tencent.qt.qtl.activity.ugc.entity

import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.qt.qtl.activity.ugc.data.TopicFeedData

/**
 * Star projection: the feed data's type argument is left unspecified here.
 */
class TopicFeedEntity : SimpleInfoEntity<TopicFeedData<*>>()
