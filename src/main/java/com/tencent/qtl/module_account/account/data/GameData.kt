package com.tencent.qtl.module_account.account.data

/** A game the user can follow (a favorite zone): its id (zone name), name and icon. */
class GameData {
    var gameId: String? = null
    var gameName: String? = null
    var gameIcon: String? = null
}
