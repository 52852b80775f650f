package com.tencent.mlol.friend.impl.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** The friend page's game tabs (one per game with friends). The code names no path; this one is chosen. */
@Protocol(path = "/go/relation/friend/tab")
class FriendTabRequest : BaseProtocol<GetFriendTabRsp>()
