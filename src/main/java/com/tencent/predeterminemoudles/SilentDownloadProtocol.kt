/*
 * Builds the JSON body for a request that sets whether silent download is allowed for one game and
 * account.
 */
package com.tencent.predeterminemoudles

import com.blankj.utilcode.util.GsonUtils
import com.tencent.container.protocol.IntResultProtocol
import com.tencent.container.protocol.Protocol

@Protocol(path = "/go/game_act/set_silent_download")
class SilentDownloadProtocol(
    private val gameId: String?,
    private val accountId: String?,
    private val accountType: Int,
    private val allowSilentDownload: Boolean,
) : IntResultProtocol() {
    override fun getProtocolBody(): String {
        // Null ids are sent as empty strings, and allowSilentDownload is sent as opType 1 or 0.
        return GsonUtils.toJson(mapOf(
            "gameId" to (gameId ?: ""),
            "accountType" to accountType,
            "account" to (accountId ?: ""),
            "opType" to if (allowSilentDownload) 1 else 0,
        ))

    }

}
