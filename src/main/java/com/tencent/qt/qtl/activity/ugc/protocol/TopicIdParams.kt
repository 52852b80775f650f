package com.tencent.qt.qtl.activity.ugc.protocol

import com.tencent.container.app.AppContext

/** The body of a request about one post: the app (1), the client type and the post's id. */
class TopicIdParams(val topic_id: String?) {
    val app_id = 1
    val client_type = AppContext.getClientType()
}
