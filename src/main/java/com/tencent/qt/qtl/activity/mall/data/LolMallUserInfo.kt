package com.tencent.qt.qtl.activity.mall.data

import com.tencent.mlol.mall.common.MallAccount
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo

/** The giver of a mall gift: the account paying and the role it is given from. */
class LolMallUserInfo(val account: MallAccount?, val roleInfo: MainRoleInfo?)
