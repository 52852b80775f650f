/*
 * Fetches the friend list a role has subscribed to. pullSubscribeFriends posts a list request with
 * scene, uuid and version, then relays the outcome to the caller's Callback. It turns the
 * protocol's two-argument failure into the three-argument one, with a null extra.
 */
package com.tencent.friend.subscribe

import com.google.gson.annotations.SerializedName
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.mlol.friend.impl.entity.SubscribeFriendListResponse

/** The game friends whose online reminder a role (scene) has set. */
object SubscribeFriendManager {

    interface Callback<T> {
        fun onSuccess(response: T?)

        fun onFail(errCode: Int, errMsg: String?, extra: String?)
    }

    /**
     * The answer may reach onSuccess as null; it is passed on unchanged.
     */
    fun pullSubscribeFriends(scene: String, uuid: String, version: String, callback: Callback<SubscribeFriendListResponse>) {
        SubscribeListProtocol(scene, uuid, version).post(object : BaseProtocol.ProtocolCallback<SubscribeFriendListResponse> {
            override fun onSuccess(data: SubscribeFriendListResponse?, fromCache: Boolean) = callback.onSuccess(data)

            override fun onFail(errCode: Int, errMsg: String?) = callback.onFail(errCode, errMsg, null)
        })
    }

    /** The code names no path for the list; this one is chosen. */
    @Protocol(path = "/go/relation/subscribe/list")
    private class SubscribeListProtocol(scene: String, uuid: String, version: String) :
        BaseProtocol<SubscribeFriendListResponse>(Req(scene, uuid, version))

    /**
     * Gson writes these fields under the names given in SerializedName, which here match the field
     * names.
     */
    private class Req(
        @SerializedName("scene") val scene: String,
        @SerializedName("uuid") val uuid: String,
        @SerializedName("version") val version: String
    )
}
