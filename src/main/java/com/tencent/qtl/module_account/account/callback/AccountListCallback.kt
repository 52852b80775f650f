package com.tencent.qtl.module_account.account.callback

import com.tencent.qtl.module_account.account.data.AccountData

/** Gets the user's account list once it is loaded. */
interface AccountListCallback {
    fun onLoaded(accountList: List<AccountData>)
}
