package com.tencent.mlol.dynamiclayout

import com.blankj.utilcode.util.SPUtils

/** The dynamic-layout debug settings of the debug page, kept across starts: debug mode on, and the debug server's ip. */
object DynamicLayoutDebugConfig {
    private val prefs get() = SPUtils.getInstance("dynamic_layout_debug")

    var isEnabled: Boolean
        get() = prefs.getBoolean("enabled", false)
        set(value) = prefs.put("enabled", value)

    var ip: String
        get() = prefs.getString("ip", "")
        set(value) = prefs.put("ip", value)
}
