/*
 * Builds the JSON body for the reservation request. The body holds the game id, an accountInfo
 * list with one entry and the client type from AppContext, and the response is typed as
 * SubscribeResult.
 */
package com.tencent.predeterminemoudles.protocol

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/game_act/reservation")
class ReservationProtocol(private val gameId: String?, private val accountId: String?, private val accountType: Int): BaseProtocol<SubscribeResult>() {
    override fun getProtocolBody(): String {
        val map = mutableMapOf<String, Any?>()

        map.put("gameId", gameId ?: "")
        // The account is always sent as a list with exactly one entry, even when accountId is
        // null.
        val list = mutableListOf<AccountInfo>()
        list.add(AccountInfo(accountId,accountType))
        map.put("accountInfo", list)
        map.put("clientType", AppContext.getClientType())

        return GsonUtils.toJson(map)
    }

}
