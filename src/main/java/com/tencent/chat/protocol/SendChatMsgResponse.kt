/*
 * Maps the JSON reply to sending a chat message through Gson, binding each snake_case key to a
 * property via @SerializedName. Every property is nullable and defaults to null, so any key
 * missing from the JSON reads as null. The nested AlertInfo holds an optional list of Op entries.
 */
package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

data class SendChatMsgResponse(
    @SerializedName("chat_msg_seq")
    var chatMsgSeq: Int? = null,
    @SerializedName("send_time")
    var sendTime: Long? = null,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("open_id")
    var openId: String? = null,
    @SerializedName("client_type")
    var clientType: Int? = null,
    @SerializedName("session_type")
    var sessionType: Int? = null,
    @SerializedName("session_id")
    var sessionId: String? = null,
    @SerializedName("origin_text")
    var originText: String? = null,
    @SerializedName("modified_text")
    var modifiedText: String? = null,
    @SerializedName("sender_sys_msg")
    var senderSysMsg: MutableList<String>? = null,
    @SerializedName("alert_info")
    var alertInfo: AlertInfo? = null,

    ) {

    /**
     * Pairs a title with a scheme_url string, and both may be null.
     */
    data class Op(
        @SerializedName("title")
        var title: String?=null,
        @SerializedName("scheme_url")
        var schemeUrl: String?=null,
    )
    /**
     * opList stays null, not empty, when op_list is absent.
     */
    data class AlertInfo(
        @SerializedName("title")
        var title:String?=null,
        @SerializedName("message")
        var message:String?=null,
        @SerializedName("op_list")
        var opList:MutableList<Op>?=null
    )

}
