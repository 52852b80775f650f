/*
 * Wraps topic feed data and exposes its switch data, which is null when there is no feed body.
 */
package com.tencent.qt.qtl.activity.ugc.entity

import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.qt.qtl.activity.ugc.data.TopicFeedData

class TopicSwitchEntity : SimpleInfoEntity<TopicFeedData<*>>(){

    fun getSwitchData() = feedBody?.switch_data

}
