package com.tencent.zm.rn.business.cases

import android.view.View
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableNativeMap
import com.tencent.qt.qtl.game_role.GameRoleHelper
import com.tencent.qt.qtl.rn.event.RnEventListener

/**
 * "GetGameRole": answers the user's main role in the game (gameId); result -1 when there is none.
 */
class GetGameRoleCase : RnEventListener {
    override fun eventNames(): Array<String> = arrayOf("GetGameRole")

    override fun onHandleEvent(view: View?, action: String?, curr: ReadableMap?): Boolean = false

    override fun onHandleEventCallback(view: View?, action: String?, curr: ReadableMap?, callback: net.mischneider.d?): Boolean {
        val param = curr?.getMap("rnParam")
        val role = GameRoleHelper.getGameRole(param?.takeIf { it.hasKey("gameId") }?.getString("gameId"))
        val map = WritableNativeMap()
        map.putInt("result", if (role == null) -1 else 0)
        if (role != null) {
            map.putString("gameId", role.gameId)
            map.putInt("areaId", role.areaId)
            map.putString("roleId", role.roleId)
        }
        callback?.a(map)
        return true
    }
}
