/*
 * Builds the JSON request body for the get_background_list_v2 path from two optional strings; its
 * BaseProtocol is parameterized with BgDataEntity.
 */
package com.tencent.qtl.sns.proto

import com.google.gson.JsonObject
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/user_profile/get_background_list_v2")
class BgListProtocol(private val tabKey: String?,private val baton: String?):BaseProtocol<BgDataEntity>() {

    override fun getProtocolBody(): String {
        val data = JsonObject()
        // Null and empty inputs are both sent as an empty string, so both keys are always present;
        // e.g. a null baton gives "baton":"".
        if (tabKey.isNullOrEmpty()) {
            data.addProperty("tab_key", "")
        } else {
            data.addProperty("tab_key", tabKey)
        }
        if (baton.isNullOrEmpty()) {
            data.addProperty("baton", "")
        } else {
            data.addProperty("baton", baton)
        }
        return data.toString()
    }
}
