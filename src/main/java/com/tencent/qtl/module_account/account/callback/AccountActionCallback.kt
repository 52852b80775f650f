package com.tencent.qtl.module_account.account.callback

/** The result of an account action (a bind): the account's uuid on success, else an error message. */
interface AccountActionCallback {
    fun onResult(suc: Boolean, uuid: String?, errMsg: String?)
}
