package com.tencent.qtl.module_account.account.data

/**
 * Where a login goes on: jumpType "logouting" marks an account in its logout lock period, which
 * unlocks at unlockTime (seconds); anything else goes to the main
 * page.
 */
class JumpInfo {
    var jumpType: String? = null
    var unlockTime: Long? = null
}
