package com.tencent.zm.rn.business.cases

import com.tencent.container.app.AppContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap

/**
 * "GetUserInfo": answers the signed-in user's uuid and whether one is signed in.
 */
class GetUserInfoCase : AnswerCase() {
    override fun eventNames(): Array<String> = arrayOf("GetUserInfo")

    override fun answer(param: ReadableMap?): WritableNativeMap {
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("uuid", AppContext.getUuid())
        map.putBoolean("isLogin", AppContext.isLogin())
        return map
    }
}
