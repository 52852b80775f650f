package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.AppUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "GetAppInfo": answers the app's version name and code.
 */
class GetAppInfoCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("GetAppInfo")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        val param = curr?.getMap("rnParam")
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("versionName", AppUtils.getAppVersionName())
        map.putInt("versionCode", AppUtils.getAppVersionCode())
        callback?.a(map)
        return true
    }
}
