/*
 * Url helpers that turn null into an empty string, and removal of a favourite through
 * FavorDelProtocol, whose answer goes to the given callback.
 */
package com.tencent.mlol.favor.api

import com.tencent.container.protocol.BaseProtocol
import com.tencent.mlol.favor.protocol.FavorDelProtocol

object FavorHelper {
    @JvmStatic
    fun normalize(url: String?): String = url ?: ""

    @JvmStatic
    fun prepare(url: String?): String = FavorUtils.toItemUrl(url)

    /** Removes the favourite saved for this url. */
    @JvmStatic
    fun unFavor(favorUrl: String, callback: BaseProtocol.ProtocolCallback<Any?>) {
        FavorDelProtocol(favorUrl).post(callback)
    }
}
