/*
 * Answers from the platform Build fields: the manufacturer as brand, the model, the release string
 * as osVersion and the API level as sdkInt. The result is always 0, and rnParam is ignored.
 */
package com.tencent.zm.rn.business.cases

import android.os.Build
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap

/**
 * "GetDeviceInfo": answers the device's maker, model and system version.
 */
class GetDeviceInfoCase : AnswerCase() {
    override fun eventNames(): Array<String> = arrayOf("GetDeviceInfo")

    override fun answer(param: ReadableMap?): WritableNativeMap {
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("brand", Build.MANUFACTURER)
        map.putString("model", Build.MODEL)
        map.putString("osVersion", Build.VERSION.RELEASE)
        map.putInt("sdkInt", Build.VERSION.SDK_INT)
        return map
    }
}
