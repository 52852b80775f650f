/*
 * Holds an image URL, x and y maxima and a point list, all nullable.
 */
package com.tencent.mlol.agame.map.protocol

data class ValHeroBean(
    val image_url: String?,     // logo
    val max_x: Int?,
    val max_y: Int?,
    val points: List<MapPoint>?
)
