package com.tencent.mlol.download.extend

import com.tencent.predeterminemoudles.bean.GameReserveInfo
import com.tencent.wegame.common.mta.SafeProperties

/** The properties the reports of a game reserve card carry: which reservation, of which game, in which state. */
object ReserveReportHelper {
    @JvmStatic
    fun buildProperties(info: GameReserveInfo): SafeProperties {
        val properties = SafeProperties()
        properties.setProperty("reserve_id", info.reserveId ?: "")
        properties.setProperty("game_name", info.name ?: "")
        properties.setProperty("reserve_status", info.resStatus.toString())
        return properties
    }
}
