/*
 * Map entry with nullable id, image URL and name, plus a mutable selection flag.
 */
package com.tencent.mlol.agame.map.protocol

data class MapInfo(
        val id: String?,
        val image_url: String?,
        val name: String?,
        var isSelected:Boolean)
