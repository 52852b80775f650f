package com.tencent.qt.qtl.game_role

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.tencent.container.app.AppConfig2
import com.tencent.mlol.zonemain.GameZone
import com.tencent.qt.qtl.MainRoleManager
import com.tencent.qtl.module_account.game_role.data.MainRoleInfo

/**
 * The user's main game roles, read from MainRoleManager, and the list of game zones the user has a role in.
 */
object GameRoleHelper {
    private val zoneList = MutableLiveData<List<GameZone>>()

    /** The main role in a game, or null when the user has none there. */
    @JvmStatic
    fun getMainRoleInfo(gameId: String?): MainRoleInfo? {
        if (gameId.isNullOrEmpty()) return null
        val role = MainRoleManager.getInstance().getRoleInfo(gameId)
        if (role.roleName.isEmpty()) return null
        return MainRoleInfo(gameId = gameId, uuid = AppConfig2.getUserId(), areaId = role.areaId, roleId = role.id, scene = role.scene)
    }

    @JvmStatic
    fun getMainRole(gameId: String?): MainRoleInfo? = getMainRoleInfo(gameId)

    @JvmStatic
    fun getGameRole(gameId: String?): MainRoleInfo? = getMainRoleInfo(gameId)

    @JvmStatic
    fun getRoleInfo(gameId: String?): MainRoleInfo? = getMainRoleInfo(gameId)

    /** Posts the zones the user has a main role in; without force only when none were posted yet. */
    @JvmStatic
    fun refresh(force: Boolean) {
        if (!force && zoneList.value != null) return
        zoneList.postValue(GameZone.values().filter { getMainRoleInfo(it.zoneName) != null })
    }

    fun refreshIfNeed() = refresh(false)

    fun getZoneListLiveData(): LiveData<List<GameZone>> = zoneList

    fun getZoneCount(): Int = zoneList.value?.size ?: 0

    fun getCurrentZoneId(): String = AppConfig2.getCurrentGameZone()
}
