package com.tencent.qtl.module_account.account.data

/**
 * One game account bound to the user, as the account list request returns it. The int flags are
 * 1 for yes: isRegisterUin marks the account the user registered with.
 */
class AccountData {
    var uin: String? = null
    var type: String? = null
    var selfUuid: String? = null
    var openid: String? = null
    var nickName: String? = null
    var thirdType: Int = 0
    var isRegisterUin: Int = 0
    var isSyncAttention: Int = 0
    var isVerification: Int = 0
    private var selected = false

    /** Marks the account as the one just bound, for the account list to highlight. */
    fun setSelected(selected: Boolean) {
        this.selected = selected
    }

    fun isSelected(): Boolean = selected
}
