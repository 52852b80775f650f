package com.tencent.qtl.module_account.account.protocol

import com.tencent.qt.qtl.account.AccountHistory
import com.tencent.qtl.module_account.account.AccountService
import com.tencent.qtl.module_account.account.data.AccountData

/**
 * Asks for the accounts bound to the user on this device. The code names no path for it, so the
 * answer is the accounts authorized on the device (AccountHistory).
 */
class AccountListRequest(private val deviceId: String?) {
    fun post(callback: AccountService.ResultCallback<List<AccountData>>) {
        callback.onResult(0, AccountHistory.getAuthorizedAccounts(), null)
    }
}
