/*
 * Wraps the callback-based maintenance-state lookup as a suspend call.
 */
package com.tencent.mlol.friend.impl.gamefriend

import com.tencent.game.lol.api.GameMaintenanceState
import com.tencent.game.lol.api.IGameLOLService
import com.tencent.wegamex.service.ServiceCallback
import com.tencent.wegamex.service.ServiceLocator
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

suspend fun IGameLOLService.getMaintenanceState(gameId: String): GameMaintenanceState = suspendCoroutine {
    // The receiver is unused; the service is looked up again through ServiceLocator.
    ServiceLocator.getService(IGameLOLService::class.java).
    getGameMaintenanceState(gameId, object : ServiceCallback<GameMaintenanceState>() {
        override fun onSuccess(state: GameMaintenanceState?) {
            // A null result resumes with a default state.
            it.resume(state?: GameMaintenanceState())
        }

        override fun onFailed(code: Int, msg: String?) {
            // A failure also resumes with a default state, so the error code and message never
            // reach the caller.
            it.resume(GameMaintenanceState())
        }
    })
}
