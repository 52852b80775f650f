/*
 * Gson fills these classes from the server's message JSON by their SerializedName keys. Every
 * field is nullable with a null default, so a key the JSON leaves out stays null, and readers must
 * check each level. The words of a message sit three levels down, in msgBody, then newMsgBody,
 * then text.str, and its pictures in image[].url.
 */
package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * A chat message as the server lists it. msg_body carries the text and images; a system notice
 * comes in system_msg (or as msg_type 310).
 */
data class ChatSessionMsgEntity(
    @SerializedName("msg_type")
    var msgType: Int? = null,
    @SerializedName("chat_msg_seq")
    var chatMsgSeq: Long? = null,
    @SerializedName("sender_id")
    var senderId: String? = null,
    @SerializedName("sender_nick")
    var senderNick: String? = null,
    @SerializedName("open_id")
    var openId: String? = null,
    @SerializedName("send_time")
    var sendTime: Long? = null,
    @SerializedName("msg_body")
    var msgBody: MsgBody? = null,
    @SerializedName("system_msg")
    var systemMsg: ChatSystemMsg? = null,
    @SerializedName("expand_type")
    var expandType: String? = null,
    @SerializedName("expand_context")
    var expandContext: String? = null,
    @SerializedName("sender_sys_msg")
    var senderSysMsg: List<String>? = null,
    @SerializedName("receiver_sys_msg")
    var receiverSysMsg: List<String>? = null,
    @SerializedName("copy_msg")
    var copyMsg: String? = null,
    @SerializedName("bubble_id")
    var bubbleId: String? = null
) {
    /**
     * Holds the head and the content; either may be absent, and a message with neither has no text
     * or images to show.
     */
    data class MsgBody(
        @SerializedName("head")
        var head: Head? = null,
        @SerializedName("new_msg_body")
        var newMsgBody: NewMsgBody? = null
    )

    data class Head(
        @SerializedName("random")
        var random: Long? = null
    )

    /**
     * Text and images are separate fields, so one body can hold both; image is null when the JSON
     * has no image key.
     */
    data class NewMsgBody(
        @SerializedName("text")
        var text: Text? = null,
        @SerializedName("image")
        var image: List<Image>? = null
    )

    data class Text(
        @SerializedName("str")
        var str: String? = null
    )

    data class Image(
        @SerializedName("url")
        var url: String? = null
    )
}
