/*
 * Mutable, Serializable record of one chess piece: icon, picture, links, star count, hero id and
 * name, item ids and equips.
 */
package com.tencent.game.common.chess.data

import java.io.Serializable

/**
 * Every property has a default, so a no-argument constructor exists; price_color starts as an
 * empty string, not null.
 */
data class TftPiece(
        var iconId: String? = null,
        var picture: String? = null,
        var jump_url: String? = null,
        var intent: String? = null,
        var starNum: Int = 0,
        var tftHeroId: Int = 0,
        var heroName: String? = null,
        var itemList: List<Int>? = null,
        var chosen_icon: String? = null,
        var price_color: String? = "",
        var equips: List<Eequips>? = null
) : Serializable
