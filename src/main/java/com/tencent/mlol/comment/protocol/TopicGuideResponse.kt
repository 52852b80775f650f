package com.tencent.mlol.comment.protocol

/**
 * Guides of a topic: each with the host's icon and name and the text shown.
 */
class TopicGuideResponse(val guides: List<Guide>?) {
    class Guide(val icon: String?, val name: String?, val text: String?)
}
