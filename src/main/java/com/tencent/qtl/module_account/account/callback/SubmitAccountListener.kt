package com.tencent.qtl.module_account.account.callback

/** The result of submitting an account to bind. */
fun interface SubmitAccountListener {
    fun onResult(success: Boolean, msg: String?)
}
