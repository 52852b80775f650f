package com.tencent.qt.qtl.game_role.callback

import com.tencent.qtl.module_account.account.data.GameData

/** The answer to a game list query: code 0 with the list, or the error code and message. */
interface GameListCallback {
    fun onResult(code: Int, list: List<GameData>?, msg: String?)
}
