package com.tencent.game.lol.api

import com.tencent.wegamex.service.ServiceCallback

/**
 * The game service registered by the chat module's init. The code names no maintenance query, so every game
 * answers the state of no maintenance.
 */
class GameLOLServiceImpl : IGameLOLService {
    override fun getGameMaintenanceState(gameId: String, callback: ServiceCallback<GameMaintenanceState>) {
        callback.onSuccess(GameMaintenanceState())
    }
}
