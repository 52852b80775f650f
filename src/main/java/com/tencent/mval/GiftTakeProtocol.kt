/*
 * Builds the JSON body that accepts or refuses one received gift; the view holder's accept and
 * refuse listeners send it and get an integer result.
 */
package com.tencent.mval

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.IntResultProtocol
import java.util.LinkedHashMap

@Protocol(path = "/go/mlol_store/agame/gift_take")
class GiftTakeProtocol(private val isRefuse: Boolean, private val giftId: String?, private val scene: String?) : IntResultProtocol() {

    override fun getProtocolBody(): String {
        // LinkedHashMap keeps insertion order, so refusing gift g1 with a null scene gives
        // {"mode":"refuse","gift_id":"g1","scene":""}.
        val body = LinkedHashMap<String, String>()
        body["mode"] = if(isRefuse) "refuse" else "accept"
        body["gift_id"] = giftId ?: ""
        body["scene"] = scene ?: ""
        return GsonUtils.toJson(body)
    }


}
