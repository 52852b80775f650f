/*
 * Builds the JSON body for the get_reservation request, whose response is typed as GameBookBean.
 */
package com.tencent.predeterminemoudles.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.predeterminemoudles.bean.GameBookBean

@Protocol(path = "/go/game_act/get_reservation")
class GetReservationProtocol(private val gameId: String?, private val source: Int): BaseProtocol<GameBookBean>() {
    override fun getProtocolBody(): String {
        val map = mutableMapOf<String, Any?>()

        // A null gameId is sent as an empty string, not as null.
        map.put("gameId", gameId ?: "")
        map.put("source", source)
        return GsonUtils.toJson(map)
    }

}
