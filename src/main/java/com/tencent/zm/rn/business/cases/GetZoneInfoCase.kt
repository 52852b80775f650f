package com.tencent.zm.rn.business.cases

import com.tencent.container.app.AppContext
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "GetZoneInfo": answers the current game zone.
 */
class GetZoneInfoCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("GetZoneInfo")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        val param = curr?.getMap("rnParam")
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("gameZone", AppContext.getGameZone())
        callback?.a(map)
        return true
    }
}
