package com.tencent.mlol.community.api

/**
 * Posted (EventCenter/EventBus) while a post is published: its state, the title and cover shown in
 * the publishing banners, the error message of a failure and the source that started it.
 */
class PublishingEvent(
    val state: PublishingState,
    val title: String?,
    val coverPath: String?,
    val message: String?,
    val source: String?
) {
    /** Upload progress in percent. */
    var progress: Int = 0

    /** The circle channel the post goes to; empty for the main one ("0"). */
    var channelId: String? = null
}
