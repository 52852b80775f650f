/*
 * Holds one message-box entry as parsed by Gson, with each property read from its snake_case JSON
 * key. Every field except msgType is nullable, and notifyInfo alone can be reassigned. msgContent
 * is a loose key-to-value map, so any message type's body fits without its own class.
 */
package com.tencent.mlol.personalmsg.new_protocol.msg

import com.google.gson.annotations.SerializedName

/**
 *@Description 消息内容
 */
data class MsgBoxItem(
    @SerializedName("msg_type")
    val msgType: Int,
    @SerializedName("msg_content")
    val msgContent: Map<String, Any?>?,
    @SerializedName("notify_info")
    var notifyInfo: NotifyInfo?,
    @SerializedName("msg_timestamp")
    val msgTimestamp: MsgTimestamp?,
    @SerializedName("msg_key")
    val msgKey: String?,
    @SerializedName("operator_user_list")
    val operatorUserList: List<OperatorUser>?,
    @SerializedName("operator_total_num")
    val operatorTotalNum: Int?,
    @SerializedName("operation_type")
    val operatorType: String?,
    @SerializedName("delete_flag")
    val deleteFlag: Int?,
    @SerializedName("state")
    val state: Int?,
) {
    /**
     * Named codes for the state field, separating a normal message from one deleted by its three
     * possible parties.
     */
    companion object {
        const val STATE_NORMAL = 0 //正常
        const val STATE_DELETE_BY_SELF = 1 //自己删除
        const val STATE_DELETE_BY_AUTHOR = 2 //作者删除
        const val STATE_DELETE_BY_ADMIN = 3 //管理员删除

    }
}
