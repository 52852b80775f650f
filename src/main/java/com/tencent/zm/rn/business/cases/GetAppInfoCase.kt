/*
 * Answers the app's version name and code with result 0. As an AnswerCase it replies only to
 * events that wait for an answer, and it ignores rnParam.
 */
package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.AppUtils
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap

/**
 * "GetAppInfo": answers the app's version name and code.
 */
class GetAppInfoCase : AnswerCase() {
    override fun eventNames(): Array<String> = arrayOf("GetAppInfo")

    override fun answer(param: ReadableMap?): WritableNativeMap {
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("versionName", AppUtils.getAppVersionName())
        map.putInt("versionCode", AppUtils.getAppVersionCode())
        return map
    }
}
