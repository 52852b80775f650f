/*
 * Groups a style's type, description, appearance rate and win rate, all kept as nullable strings.
 */
package com.tencent.mlol.agame.map.protocol

data class StyleShowInfo(
        val type:String?,
        val des:String?,
        val appearance_rate:String?,
        val win_rate:String?)
