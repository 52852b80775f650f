package com.tencent.friend.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * Starts the online reminder of a friend (subscribeScene) for my role (scene): the relation variant
 * that SubscribeReminderImpl sends. The code names no path for it; this one is chosen.
 */
@Protocol(path = "/go/relation/val/subscribe/add", thread = ProtocolThread.MainThread)
class RelationSubscribeAddRequest(scene: String, subscribeScene: String) :
    BaseProtocol<RelationSubscribeAddRsp>(LolAddSubscribeReq(scene, subscribeScene))
