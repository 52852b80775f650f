package com.tencent.chat_room.proto

//主播信息
data class AnchorInfo(
    val uuid: String,            //主播的 UUID
    val nick: String,            //主播的昵称
    val gender: Int,             //主播的性别
    val logo_id: Int,            //主播头像地址的原始ID
    val logo_timestamp: Int,     //主播头像地址的时间戳
    val logo_url: String,        //主播的头像地址
    val age: Int,                //主播的年龄
    val personal_sig: String,    //主播的个性签名
    val is_vip: Boolean,         // 是否为大神主播
    val auth_type: String,       //认证图标
    val auth_desc: String,       // 认证文字
    val auth_color: Int,         // 认证文字的 颜色值
    val anchor_id: Int,          //主播UID
    val fans_count: Int,         //主播粉丝数
)
