/*
 * Answers two flags from NetworkUtils, connected and wifi, with result 0 in every case. A page
 * therefore tells offline from online by the flags, not by result.
 */
package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.NetworkUtils
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap

/**
 * "GetNetworkState": answers whether the network is connected and whether it is Wi-Fi.
 */
class GetNetworkStateCase : AnswerCase() {
    override fun eventNames(): Array<String> = arrayOf("GetNetworkState")

    override fun answer(param: ReadableMap?): WritableNativeMap {
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putBoolean("connected", NetworkUtils.isConnected())
        map.putBoolean("wifi", NetworkUtils.isWifiConnected())
        return map
    }
}
