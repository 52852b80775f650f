package com.tencent.mlol.favor.api

/** The favourite state of a news topic changed elsewhere. */
class NewsFavorSyncEvent(@JvmField val topicId: String?, @JvmField val favor: Boolean)
