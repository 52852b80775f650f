package com.tencent.qt.qtl.follow.protocol

import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/**
 * Asks how the user uuid (the signed-in user when null) relates to each of dstUuids: one
 * CheckRelationInfo per user. The code names no path for it; this one is chosen.
 */
@Protocol(path = "/go/relation/check_relation", thread = ProtocolThread.MainThread)
class CheckRelationProtocol(dstUuids: List<String>, uuid: String?) :
    BaseProtocol<CheckRelationResult>(Request(uuid ?: AppContext.getUuid(), dstUuids)) {

    private class Request(val uuid: String?, val dst_uuid_list: List<String>)
}
