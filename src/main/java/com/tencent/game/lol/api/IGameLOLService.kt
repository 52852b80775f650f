package com.tencent.game.lol.api

import com.tencent.wegamex.service.ServiceCallback
import com.tencent.wegamex.service.WegameService

/** The game service of the game friend list, looked up through ServiceLocator. */
interface IGameLOLService : WegameService {
    fun getGameMaintenanceState(gameId: String, callback: ServiceCallback<GameMaintenanceState>)
}
