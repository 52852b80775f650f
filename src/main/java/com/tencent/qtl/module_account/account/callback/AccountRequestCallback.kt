package com.tencent.qtl.module_account.account.callback

import com.tencent.qtl.module_account.account.data.AccountData

/** The result of asking for the user's account list. */
fun interface AccountRequestCallback {
    fun onResult(success: Boolean, accounts: List<AccountData>?)
}
