package com.tencent.lol.redpoints.manager

import com.tencent.lol.redpoints.RedPoint
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's red points by tag ("MessageTotal", "ugc_friend", "homeSlideMenu" ...); a point is made on first use.
 */
class RedPointManager private constructor() {
    private val redPoints = ConcurrentHashMap<String, RedPoint>()

    fun getRedPoint(tag: String): RedPoint = redPoints.getOrPut(tag) { RedPoint(tag) }

    /** The point's count as it changes. */
    fun observe(tag: String): RedPoint = getRedPoint(tag)

    companion object {
        private val instance = RedPointManager()

        @JvmStatic
        fun getInstance(): RedPointManager = instance
    }
}
