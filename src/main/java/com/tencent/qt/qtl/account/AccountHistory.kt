package com.tencent.qt.qtl.account

import com.tencent.container.app.AppContext
import com.tencent.qtl.module_account.account.data.AccountData

/** The accounts authorized on this device: the one logged in now. */
object AccountHistory {

    fun getAuthorizedAccounts(): List<AccountData> {
        if (!AppContext.isLogin()) {
            return emptyList()
        }
        val account = AccountData()
        account.uin = AppContext.getThirdAccount()
        account.selfUuid = AppContext.getUuid()
        account.openid = AppContext.getOpenId()
        return listOf(account)
    }
}
