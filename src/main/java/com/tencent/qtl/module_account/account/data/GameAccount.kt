package com.tencent.qtl.module_account.account.data

/** A game the user has a role in: its id and name, and whether its game zone may be set up. */
class GameAccount {
    var gameId: String? = null
    var gameName: String? = null
    var isShowGameZone: Boolean? = false
}
