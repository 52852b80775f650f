package com.tencent.zone.main.val_zone

import com.google.gson.annotations.SerializedName

/**
 * The user's game zone as /go/zone/gamezone/get answers it (the key SetGameZoneProtocol sends).
 */
class GameZoneResult {
    @SerializedName("game_zone")
    var gameZone: String? = null
}
