package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.SPUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "GetStorage": answers the value kept under the key ("" when none).
 */
class GetStorageCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("GetStorage")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        val param = curr?.getMap("rnParam")
        val map = WritableNativeMap()
        map.putInt("result", 0)
        map.putString("value", param?.takeIf { it.hasKey("key") }?.getString("key")?.let { SPUtils.getInstance("rn_storage").getString(it) } ?: "")
        callback?.a(map)
        return true
    }
}
