/*
 * Gson model of one chat session entry, mapping snake_case JSON keys to its properties.
 */
package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so keys missing from the JSON stay null;
 * is_red_dot comes as a number, not a boolean.
 */
data class ConversionBox(

    //唯一键
    @SerializedName("session_id")
    var sessionId: String? = null,

    //会话类型
    @SerializedName("session_type")
    var sessionType: Int? = null,

    //会话名称
    @SerializedName("session_name")
    var sessionName: String? = null,

    //会话头像地址
    @SerializedName("session_header_url")
    var sessionHeaderUrl: String? = null,

    //会话跳转协议
    @SerializedName("session_scheme_url")
    var schemeUrl: String? = null,

    //会话红点
    @SerializedName("is_red_dot")
    var isRedDot: Int? = null,

    //会话所属游戏
    @SerializedName("game_id")
    var gameId: String? = null
)
