/*
 * Answers the zone from AppContext.getGameZone as gameZone, with result 0, whatever rnParam holds.
 * As an AnswerCase it handles only events that wait for an answer.
 */
package com.tencent.zm.rn.business.cases

import com.tencent.container.app.AppContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap

/**
 * "GetZoneInfo": answers the current game zone.
 */
class GetZoneInfoCase : AnswerCase() {
    override fun eventNames(): Array<String> = arrayOf("GetZoneInfo")

    override fun answer(param: ReadableMap?): WritableNativeMap {
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("gameZone", AppContext.getGameZone())
        return map
    }
}
