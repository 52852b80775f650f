package com.tencent.qt.qtl.follow.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread
import com.tencent.qt.qtl.follow.data.FollowRequest

/** Follows or stops following a user. The code names no path for it; this one is chosen. */
@Protocol(path = "/go/relation/follow", thread = ProtocolThread.MainThread)
class FollowProtocol(request: FollowRequest) : BaseProtocol<Int>(request)
