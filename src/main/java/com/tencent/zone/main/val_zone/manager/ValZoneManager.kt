package com.tencent.zone.main.val_zone.manager

import com.tencent.mlol.zonemain.GameZone
import com.tencent.zone.main.val_zone.GameZoneHolder

/**
 * The val app's game zone: the zone now chosen, and a start that waits until the zone is known.
 */
object ValZoneManager {

    fun zone(): GameZone = GameZoneHolder.getCurrentGameZone()

    /** Asks the backend for the user's zone, then runs [action] whether it answered or not. */
    fun prepareAndRun(action: Runnable) {
        GameZoneHolder.refresh(action)
    }
}
