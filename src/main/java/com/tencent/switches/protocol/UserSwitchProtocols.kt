/*
 * Builds the request bodies of the two user-switch calls to the backend, both JSON objects naming
 * the user by AppContext's uuid; the read returns a map of switch keys to values, and the write
 * returns an int result.
 */
package com.tencent.switches.protocol

import com.google.gson.JsonObject
import com.tencent.container.app.AppContext
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol

/** Reads all of the user's switches: data is { key: value }. */
@Protocol(path = "/go/user_switch/get")
class GetUserSwitchesProtocol : BaseProtocol<Map<String, Int>>() {
  override fun getProtocolBody(): String {
    val body = JsonObject()
    body.addProperty("uuid", AppContext.getUuid())
    return body.toString()
  }
}

/** Stores one switch value. */
@Protocol(path = "/go/user_switch/set")
class SetUserSwitchProtocol(private val key: String, private val value: Int) : IntResultProtocol() {
  override fun getProtocolBody(): String {
    val body = JsonObject()
    body.addProperty("uuid", AppContext.getUuid())
    body.addProperty("key", key)
    // The value goes in as a JSON number, so SetUserSwitchProtocol("k", 1) sends
    // {"uuid":…,"key":"k","value":1}.
    body.addProperty("value", value)
    return body.toString()
  }
}
