package com.tencent.mlol.comment.protocol

/**
 * Guides of a topic: each with the host's icon and name, the text shown and where a tap goes.
 */
class TopicGuideResponse(val guides: List<Guide>?) {
    class Guide(val icon: String?, val name: String?, val text: String?, val intent: String?)
}
