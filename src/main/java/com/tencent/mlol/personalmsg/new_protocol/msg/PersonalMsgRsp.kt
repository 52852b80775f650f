package com.tencent.mlol.personalmsg.new_protocol.msg

import com.google.gson.annotations.SerializedName

/**
 * A page of the message box: its messages, notify messages carrying their parsed notifyInfo.
 */
class PersonalMsgRsp {
    @SerializedName("rsp_msg_list")
    var rspMsgList: List<MsgBoxItem>? = null
}
