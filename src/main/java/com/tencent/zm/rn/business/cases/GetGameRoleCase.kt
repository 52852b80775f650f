/*
 * Looks up the role for the rnParam gameId, passing null when the key is missing. If a role is
 * found, it answers the role's gameId, areaId and roleId with result 0; when the lookup gives
 * null, only result -1 is sent.
 */
package com.tencent.zm.rn.business.cases

import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.game_role.GameRoleHelper

/**
 * "GetGameRole": answers the user's main role in the game (gameId); result -1 when there is none.
 */
class GetGameRoleCase : AnswerCase() {
    override fun eventNames(): Array<String> = arrayOf("GetGameRole")

    override fun answer(param: ReadableMap?): WritableNativeMap {
        val role = GameRoleHelper.getGameRole(param?.takeIf { it.hasKey("gameId") }?.getString("gameId"))
        val map = WritableNativeMap()
        map.putInt("result", if (role == null) -1 else 0)
        if (role != null) {
            map.putString("gameId", role.gameId)
            map.putInt("areaId", role.areaId)
            map.putString("roleId", role.roleId)
        }
        return map
    }
}
