package com.tencent.lol.redpoints.manager

import com.tencent.container.protocol.BaseProtocol
import com.tencent.lol.redpoints.RedPoint
import com.tencent.lol.redpoints.RedPointMgsItemBean
import com.tencent.lol.redpoints.RedPointsProtocol
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's red points by tag ("MessageTotal", "ugc_friend", "homeSlideMenu" ...); a point is made on first use.
 */
class RedPointManager private constructor() {
    private val redPoints = ConcurrentHashMap<String, RedPoint>()

    fun getRedPoint(tag: String): RedPoint = redPoints.getOrPut(tag) { RedPoint(tag) }

    /** The point's count as it changes. */
    fun observe(tag: String): RedPoint = getRedPoint(tag)

    /** Asks the backend for the given keys (key -> last seen update key). */
    fun requestRedPoints(keys: Map<String, String>, callback: BaseProtocol.ProtocolCallback<List<RedPointMgsItemBean>>) {
        RedPointsProtocol(keys).post(callback)
    }

    companion object {
        private val instance = RedPointManager()

        @JvmStatic
        fun getInstance(): RedPointManager = instance
    }
}
