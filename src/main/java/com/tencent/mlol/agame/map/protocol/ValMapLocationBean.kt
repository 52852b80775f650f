/*
 * Tactics list response with image URLs, bounds, points, and hero, map and style lists; only max_x
 * and max_y are non-nullable.
 */
package com.tencent.mlol.agame.map.protocol

data class ValMapLocationBean(

    val image_url:String?, // 攻略图
    val image_point_url:String?, // logo
    val hero_id:String?,
    val map_id:String?,
    val max_x:Int,
    val max_y:Int,
    val points:List<MapPoint>?,// 点位
    val heros:List<ItemInfo>?,//英雄列表
    val maps:List<ItemInfo>?,//地图列表
    val style_show:List<StyleShowInfo>?

)
