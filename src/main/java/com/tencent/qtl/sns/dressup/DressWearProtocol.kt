/*
 * Posts a dress wear request to "/go/user_profile/dress/wear" with a JSON body of "dress_id" and
 * "uuid", where each is sent as an empty string when null.
 */
package com.tencent.qtl.sns.dressup

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/user_profile/dress/wear")
class DressWearProtocol(private val dressId: String?) : IntResultProtocol() {
    override fun getProtocolBody(): String {
        return GsonUtils.toJson(
            mapOf(
                Pair("dress_id", dressId ?: ""),
                Pair("uuid", AppContext.getUuid() ?: "")
            )
        )
    }


}
