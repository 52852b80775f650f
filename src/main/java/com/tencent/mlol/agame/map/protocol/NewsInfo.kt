/*
 * Carries one news entry's text, links, author and video fields as nullable strings, with integer
 * type and video flags.
 */
package com.tencent.mlol.agame.map.protocol

/**
 * praise_count and praise_status are var, so they can change in place, and because they are
 * constructor properties the generated equals and hashCode change with them.
 */
data class NewsInfo(
        val content:String?,
        val image_url:String?,
        val intent:String?,

        val head_url:String?,
        val type:Int,
        val author_name:String?,
        val author_intent:String?,

        var praise_count:Int,
        var praise_status:Int,
        val is_video:Int,

        val video_time:String?,
        val vid:String?,
        val docid:String?,
        val intent_more:String?,
        val title:String?)
