package com.tencent.zm.rn.business.cases

import android.os.Build
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "GetDeviceInfo": answers the device's maker, model and system version.
 */
class GetDeviceInfoCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("GetDeviceInfo")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        val param = curr?.getMap("rnParam")
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("brand", Build.MANUFACTURER)
        map.putString("model", Build.MODEL)
        map.putString("osVersion", Build.VERSION.RELEASE)
        map.putInt("sdkInt", Build.VERSION.SDK_INT)
        callback?.a(map)
        return true
    }
}
