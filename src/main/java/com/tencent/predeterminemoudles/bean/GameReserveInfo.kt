package com.tencent.predeterminemoudles.bean

/**
 * A game's reservation card: its name and icon, the reservation id and status, and the texts and
 * download data to show for each status.
 */
data class GameReserveInfo(
    val reserveId: String?,
    val name: String?,
    val icon: String?,
    var resStatus: Int,
    val stateInfo: Map<String, ReserveStateInfo>?,
) {
    companion object {
        /**
         * The state info for the card's current status; null for a null card or an unknown status.
         */
        @JvmStatic
        fun getReserveInfo(info: GameReserveInfo?): ReserveStateInfo? {
            return info?.stateInfo?.get(info.resStatus.toString())
        }
    }
}
