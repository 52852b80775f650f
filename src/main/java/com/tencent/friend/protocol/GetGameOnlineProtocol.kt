package com.tencent.friend.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

/**
 * The online state of game friends in a game, by uuid (and "offline" for the offline text): asked for
 * the followed friends (uuids) and the others (friendIds) together. The code names no path for it;
 * this one is chosen.
 */
@Protocol(path = "/go/relation/game_friend/game_online")
class GetGameOnlineProtocol(gameId: String, uuids: List<String>, friendIds: List<String>) :
    BaseProtocol<Map<String, OnlineStatusInfo>>(GetGameOnlineReq(gameId, (uuids + friendIds).toMutableList()))
