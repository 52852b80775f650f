package com.tencent.qtl.module_account.game_role.data

import com.tencent.qtl.module_account.account.data.AccountData

/**
 * A role together with the account it belongs to, as a role selector hands it back.
 */
class GameRoleAccountData {
    var roleInfo: MainRoleInfo? = null
    var account: AccountData? = null
}
