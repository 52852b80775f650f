/*
 * Holds one chat session entry decoded by Gson, mapping snake_case JSON keys onto Kotlin
 * properties through @SerializedName.
 */
package com.tencent.chat.protocol

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor: keys missing from the
 * JSON keep these defaults, null for all but lastSenderUuid, which starts as an empty string. A
 * key sent as explicit null still becomes null. Flags such as is_red_dot, offline_msg_disable and
 * is_system_user arrive as Int, not Boolean.
 */
data class Session (
        @SerializedName("last_msg_content")
        var lastMsgContent: String? = null,

        @SerializedName("last_msg_red_content")
        var lastMsgRedContent: String? = null,

        @SerializedName("last_send_msg_time")
        var lastSendMsgTime: Int? = null,

        @SerializedName("last_sender_uuid")
        var lastSenderUuid: String? = "",

        @SerializedName("cur_msg_seq")
        var curMsgSeq: Long? = null,

        @SerializedName("session_id")
        var sessionId: String? = null,

        @SerializedName("session_name")
        var sessionName: String? = null,

        @SerializedName("session_type")
        var sessionType: Int? = null,

        @SerializedName("session_state_str")
        var sessionState: String? = null,

        @SerializedName("session_scheme_url")
        var schemeUrl: String? = null,

        @SerializedName("session_header_url")
        var sessionHeaderUrl: String? = null,

        @SerializedName("is_red_dot")
        var isRedDot: Int? = null,

        @SerializedName("un_read_num")
        var unReadUnm: Int? = null,

        @SerializedName("offline_msg_disable")
        var offlineMsgDisable: Int? = null,

        @SerializedName("to_uuids")
        var toUuids:List<String>? = null,

        @SerializedName("is_system_user")
        var isSystemUser: Int? = null,

        @SerializedName("game_id")
        var gameId: String? = null
)
