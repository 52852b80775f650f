package com.tencent.qtl.module_account.account.callback

/** The result of switching to another bound account. */
fun interface SwitchAccountCallback {
    fun onResult(success: Boolean, msg: String?)
}
