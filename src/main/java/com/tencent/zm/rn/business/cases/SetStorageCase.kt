package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.SPUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "SetStorage": keeps the value under the key for the RN pages.
 */
class SetStorageCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("SetStorage")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        val key = param?.takeIf { it.hasKey("key") }?.getString("key") ?: return true
        SPUtils.getInstance("rn_storage").put(key, param?.takeIf { it.hasKey("value") }?.getString("value") ?: "")
        return true
    }

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        onHandleEvent(view, action, curr)
        callback?.a(WritableNativeMap().apply { putInt("result", 0) })
        return true
    }
}
