package com.tencent.friend.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * Stops the online reminder of a game friend (subscribeScene) for my role (scene). The code names
 * no path for it; this one is chosen.
 */
@Protocol(path = "/go/relation/subscribe/del", thread = ProtocolThread.MainThread)
class UnsubscribeProtocol(scene: String, subscribeScene: String) :
    BaseProtocol<String>(RemoveSubscribeReq(scene, subscribeScene))
