/*
 * Wraps brief topic feed data and exposes its live label, which is null whenever the feed body is
 * null.
 */
package com.tencent.qt.qtl.activity.ugc.entity

import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.qt.qtl.activity.ugc.data.TopicBriefFeedData

class TopicBriefEntity : SimpleInfoEntity<TopicBriefFeedData>(){
    val liveLabelData get() = feedBody?.live_label_data
}
