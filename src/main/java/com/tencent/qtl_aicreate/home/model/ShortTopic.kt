package com.tencent.qtl_aicreate.home.model

/** A topic offered on the creation home: its id, title and the post it opens on. */
data class ShortTopic(
    val orgId: String? = null,
    val topicTitle: String? = null,
    val postId: String? = null
)
