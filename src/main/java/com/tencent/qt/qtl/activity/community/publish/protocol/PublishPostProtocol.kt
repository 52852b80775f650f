package com.tencent.qt.qtl.activity.community.publish.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.qt.qtl.activity.community.FriendCommunityPostPublish

/** Publishes a community post (text, uploaded pictures, topics, place, visibility); the backend answers the new topic's id. */
@Protocol(path = "/go/moments/topic/publish")
class PublishPostProtocol(post: FriendCommunityPostPublish) : BaseProtocol<PublishResult>(post)
