/*
 * Handles the RN "SetStorage" event by writing a string from rnParam into the rn_storage
 * preferences under the given key.
 */
package com.tencent.zm.rn.business.cases

import com.blankj.utilcode.util.SPUtils
import android.view.View
import com.facebook.react.bridge.ReadableMap

/**
 * "SetStorage": keeps the value under the key for the RN pages.
 */
class SetStorageCase : ActionCase() {
    override fun eventNames(): Array<String> = arrayOf("SetStorage")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean {
        val param = curr?.getMap("rnParam")
        // Without a key nothing is written, but the event still counts as handled.
        val key = param?.takeIf { it.hasKey("key") }?.getString("key") ?: return true
        // A missing value is stored as an empty string rather than being left unset.
        SPUtils.getInstance("rn_storage").put(key, param?.takeIf { it.hasKey("value") }?.getString("value") ?: "")
        return true
    }
}
