/*
 * Reads the rnParam key from the rn_storage preferences and answers it as value. A missing key or
 * rnParam gives "", and the result stays 0 either way.
 */
package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.SPUtils
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap

/**
 * "GetStorage": answers the value kept under the key ("" when none).
 */
class GetStorageCase : AnswerCase() {
    override fun eventNames(): Array<String> = arrayOf("GetStorage")

    override fun answer(param: ReadableMap?): WritableNativeMap {
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("value", param?.takeIf { it.hasKey("key") }?.getString("key")?.let { SPUtils.getInstance("rn_storage").getString(it) } ?: "")
        return map
    }
}
