/*
 * Wraps a topic feed item, giving null-safe access to its topic data and outside comment, and
 * reports whether its parsed video exists and can play.
 */
package com.tencent.qt.qtl.activity.ugc.entity

import android.text.TextUtils
import com.tencent.info.data.entity.PlayableEntity
import com.tencent.info.data.entity.SimpleInfoEntity
import com.tencent.qt.qtl.activity.ugc.data.TopicFeedData

class TopicItemEntity : SimpleInfoEntity<TopicFeedData<*>>(), PlayableEntity {

    fun getTopicData() = feedBody?.topic_data

    fun getOutsideComment() = feedBody?.topic_data?.outside_comment

    fun hasVideoContent() = feedBody?.topic_data?.parsed_videocontent != null

    /**
     * Playable only when parsed video exists and its vid-or-URL text is non-empty, while
     * hasVideoContent checks only the first condition.
     */
    override fun canPlay(): Boolean {
        val videoContent = feedBody?.topic_data?.parsed_videocontent
        return videoContent != null && !TextUtils.isEmpty(videoContent.vidOrVideoUrl)
    }
}
