package com.tencent.qtl.module_account.account

import com.tencent.qtl.module_account.account.callback.SwitchAccountCallback
import com.tencent.qtl.module_account.account.data.JumpInfo

/**
 * The user's bound accounts. The code names no path of the account service, so nothing is sent:
 * a login goes on to the main page (no logout under way), and binding, submitting and switching
 * accounts fail.
 */
object AccountService {
    const val ERROR_NO_SERVICE = -1

    fun interface ResultCallback<T> {
        fun onResult(code: Int, data: T?, msg: String?)
    }

    fun loadAccounts(useCache: Boolean, showLoadingDlg: Boolean, callback: ResultCallback<JumpInfo>) {
        callback.onResult(0, JumpInfo(), null)
    }

    fun submitAccount(registerUin: String?, type: String, extend: String?, stamp: String?, randomStr: String?, callback: ResultCallback<Any>) {
        callback.onResult(ERROR_NO_SERVICE, null, null)
    }

    fun bindGameRole(accountId: String, roleId: Int, callback: ResultCallback<Any>) {
        callback.onResult(ERROR_NO_SERVICE, null, null)
    }

    fun switchAccount(uin: String, uuid: String, registerUin: String?, registerType: String?, listener: SwitchAccountCallback) {
        listener.onResult(false, null)
    }

    /** No logout state is kept on the device, so there is none to clear. */
    fun clearLogoutInfo() {
    }
}
