package com.tencent.mlol.mall.common

import com.tencent.qtl.module_account.account.data.AccountData

object MallCommon {
    /** The mall's form of a bound account; null stays null. */
    fun toMallAccount(account: AccountData?): MallAccount? =
        account?.let { MallAccount(it.uin, it.type, it.openid) }
}
