/*
 * Item entry holding a nullable id, image URL, name and skill list, plus a mutable selection flag.
 */
package com.tencent.mlol.agame.map.protocol

data class ItemInfo(
        val id:String?,
        val image_url:String?,
        val name:String?,
        var isSelected:Boolean,
        val skills:List<SkillInfo>?)
