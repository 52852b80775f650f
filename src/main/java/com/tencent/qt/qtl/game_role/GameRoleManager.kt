package com.tencent.qt.qtl.game_role

import com.tencent.container.app.AppConfig2
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.ConfigRequest
import com.tencent.container.protocol.ProtocolThread
import com.tencent.qt.qtl.game_role.callback.GameListCallback
import com.tencent.qtl.module_account.account.data.GameAccount
import com.tencent.qtl.module_account.account.data.GameData
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo

/**
 * Entry to the user's game roles for pages outside the role module: the main role of a game and
 * the role of the game zone the app shows now.
 */
object GameRoleManager {

    /** The main role in a game (zone name), or null when the user has none there. */
    @JvmStatic
    fun getMainRole(gameId: String?): MainRoleInfo? = GameRoleHelper.getMainRoleInfo(gameId)

    /** The game zone the user chose to follow: the one the app shows. */
    fun getFavoriteZone(): String = AppConfig2.getCurrentGameZone()

    /** The games that can be followed, from the backend's config store ("fav_zone_game_list": {"list": [...]}); answered on the main thread. */
    fun queryGameList(callback: GameListCallback) {
        object : ConfigRequest<GameList>("fav_zone_game_list", GameList::class.java) {
            override fun getThread() = ProtocolThread.MainThread
        }.post(object : BaseProtocol.ProtocolCallback<GameList> {
            override fun onSuccess(data: GameList?, fromCache: Boolean) {
                callback.onResult(0, data?.list, null)
            }

            override fun onFail(errCode: Int, errMsg: String?) {
                callback.onResult(errCode, null, errMsg)
            }
        })
    }

    /**
     * The user's game accounts: each followable game (queryGameList) the user has a main role in;
     * its game zone may be set up. The code has no role-list path: the roles are those kept on the device.
     */
    fun requestRoles(callback: (Int, List<GameAccount>?, String?) -> Unit) {
        queryGameList(object : GameListCallback {
            override fun onResult(code: Int, games: List<GameData>?, msg: String?) {
                callback(code, games?.filter { getMainRole(it.gameId) != null }?.map {
                    GameAccount().apply {
                        gameId = it.gameId
                        gameName = it.gameName
                        isShowGameZone = true
                    }
                }, msg)
            }
        })
    }

    class GameList {
        var list: List<GameData>? = null
    }

    /** The role id of the main role in the current game zone; "" without one. */
    fun getCurrentRoleId(): String = getMainRole(AppConfig2.getCurrentGameZone())?.roleId ?: ""
}
