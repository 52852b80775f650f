package com.tencent.friend.protocol

import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * Stops the online reminder of a friend (subscribeScene) for my role (scene): the relation variant
 * that SubscribeReminderImpl sends. The code names no path for it; this one is chosen.
 */
@Protocol(path = "/go/relation/val/subscribe/del", thread = ProtocolThread.MainThread)
class RelationSubscribeDelRequest(scene: String, subscribeScene: String) :
    BaseProtocol<RelationSubscribeDelRsp>(RemoveSubscribeReq(scene, subscribeScene))
