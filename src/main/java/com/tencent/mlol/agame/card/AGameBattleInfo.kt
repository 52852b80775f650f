/*
 * Holds one battle summary for a card. Every field has a default, so it can be built empty, with
 * -1 in Int fields and "" elsewhere.
 */
package com.tencent.mlol.agame.card

data class AGameBattleInfo(
        var battleId: String = "",
        var heroHeadUrl: String = "",
        var gameResult: Int = -1,
        var gameResultTitle: String = "",
        var gameResultColor: String = "",
        var gameType: String = "",
        var isMvp: Int = -1,
        var isSvp: Int = -1,
        var kda: String = "",
        var isChampionBattle: Int = -1,
        var championBattleUrl: String = "",
        var intent: String = ""
)
