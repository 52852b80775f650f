/*
 * Answers the System isDarkMode script call with the current dark-mode state from DarkModeUtils.
 * The call takes no arguments and runs synchronously. A null or unrecognized event returns null.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.tencent.wgx.utils.DarkModeUtils

@ApiFun(classModule = "System", names = ["isDarkMode"])
class SystemModule : AbsModule() {

    @Suppress("UNUSED")
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        return when (event) {
            isDarkMode -> DarkModeUtils.isDarkMode()
            getPlatform -> null
            else -> null
        }
    }

    companion object {
        private const val isDarkMode = "isDarkMode"
        private const val getPlatform = "getPlatform"
    }
}
