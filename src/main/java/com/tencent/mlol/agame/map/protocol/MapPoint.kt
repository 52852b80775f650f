/*
 * One point at integer x, y that links a skill id, display style, image, optional news entry,
 * related strings and child player points.
 */
package com.tencent.mlol.agame.map.protocol

data class MapPoint(
        val skill_id:String?,
        val style_show_type:String?,
        val image_url:String?,
        val news_info:NewsInfo?,
        val relation:List<String>?,
        val players:List<ChildPoint>?,

        val x:Int,
        val y:Int)
