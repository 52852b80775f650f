/*
 * Immutable value pairing an optional head image URL with integer x and y coordinates.
 */
package com.tencent.mlol.agame.map.protocol

data class ChildPoint(
        val player_head_url:String?,
        val x:Int,
        val y:Int)
