/*
 * Returns the current user's account fields from `AppContext`, one per event name, directly as the
 * result of `invoke` and without any callback. Unknown names return null.
 */
package com.tencent.mlol.dynamicbusiness.modules

import android.content.Context
import com.mimero.plaster.api.AbsModule
import com.mimero.plaster.api.ApiFun
import com.mimero.plaster.api.ApiManager
import com.tencent.container.app.AppContext

/**
 * @explain host 端提供用户信息
 */
@ApiFun(
    classModule = "AppContext",
    names = ["getUserId", "getOpenId", "getAccountType", "getThirdAccount"]
)
class UserInfoModule : AbsModule() {
    override fun invoke(
        context: Context?,
        apiManager: ApiManager?,
        event: String?,
        params: Array<Any?>?
    ): Any? {
        // The `context`, `apiManager` and `params` arguments are not used; each value comes
        // straight from `AppContext` on the calling thread.
        when (event) {
            "getUserId" -> return AppContext.getUserId()
            "getOpenId" -> return AppContext.getOpenId()
            "getAccountType" -> return AppContext.getAccountType()
            "getThirdAccount" -> return AppContext.getThirdAccount()
        }
        return null
    }

    companion object
}
