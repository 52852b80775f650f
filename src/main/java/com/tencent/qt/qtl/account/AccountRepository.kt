package com.tencent.qt.qtl.account

import com.tencent.qtl.module_account.account.callback.AccountActionCallback
import com.tencent.qtl.module_account.account.callback.AccountListCallback

/**
 * The account list for pages: loaded through AccountManager. The code names no path for binding
 * an account or syncing its follows, so a bind fails and a sync sends nothing.
 */
object AccountRepository {

    fun queryAccountList(callback: AccountListCallback?) {
        AccountManager.requestAccountList { _, accounts -> callback?.onLoaded(accounts.orEmpty()) }
    }

    fun bindAccount(type: String, ticket: String?, extend: String?, userId: String?, callback: AccountActionCallback) {
        callback.onResult(false, null, null)
    }

    fun syncAttention(uin: String, type: String?) {
    }
}
