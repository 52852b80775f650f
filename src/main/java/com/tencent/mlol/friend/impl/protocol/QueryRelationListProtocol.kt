package com.tencent.mlol.friend.impl.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/** One page of a user's game relations in an area scene. The code names no path for it; this one is chosen. */
@Protocol(path = "/go/relation/game_friend/list")
internal class QueryRelationListProtocol(req: QueryRelationListReq) : BaseProtocol<QueryRelationListRsp>(req)
