/*
 * Answers four account queries from script code. invoke matches the event string against the
 * companion constants and returns the matching AppContext value synchronously. The params array
 * and apiManager are not read, so every call takes no arguments.
 */
package com.tencent.mlol.dynamicbusiness.bridge

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.tencent.container.app.AppContext

@ApiFun(
    classModule = "AppContext",
    names = [
        "getUserId",
        "getOpenId",
        "getAccountType",
        "getThirdAccount"
    ]
)
class AccountModule : AbsModule() {

    @Suppress("UNUSED")
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<out Any?>?
    ): Any? {
        // A null or unrecognized event falls through to else and returns null.
        return when (event) {
            getUserId -> AppContext.getUserId()
            getOpenId -> AppContext.getOpenId()
            getAccountType -> AppContext.getAccountType()
            getThirdAccount -> AppContext.getThirdAccount()
            else -> null
        }
    }

    companion object {
        private const val getUserId = "getUserId"
        private const val getOpenId = "getOpenId"
        private const val getAccountType = "getAccountType"
        private const val getThirdAccount = "getThirdAccount"
    }
}
