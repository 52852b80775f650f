package com.tencent.friend.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * Starts the online reminder of a game friend (subscribeScene) for my role (scene). The code names
 * no path for it; this one is chosen.
 */
@Protocol(path = "/go/relation/subscribe/add", thread = ProtocolThread.MainThread)
class SubscribeProtocol(scene: String, subscribeScene: String) :
    BaseProtocol<String>(LolAddSubscribeReq(scene, subscribeScene))
