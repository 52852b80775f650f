package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.NetworkUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "GetNetworkState": answers whether the network is connected and whether it is Wi-Fi.
 */
class GetNetworkStateCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("GetNetworkState")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        val param = curr?.getMap("rnParam")
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putBoolean("connected", NetworkUtils.isConnected())
        map.putBoolean("wifi", NetworkUtils.isWifiConnected())
        callback?.a(map)
        return true
    }
}
