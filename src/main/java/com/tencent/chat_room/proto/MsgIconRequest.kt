package com.tencent.chat_room.proto

import com.tencent.chat_room.bean.MsgIconsBean
import com.tencent.container.protocol.BaseProtocol
import com.tencent.container.protocol.Protocol
import com.tencent.container.protocol.ProtocolThread

/** The user's message icons (titles shown beside their chat messages). */
@Protocol(path = "/go/club/msg_icons", thread = ProtocolThread.MainThread)
class MsgIconRequest : BaseProtocol<MsgIconWrapperBean>()

/** The icons, whose urls are relative to url_pre. */
data class MsgIconWrapperBean(val url_pre: String? = null, val list: List<MsgIconsBean> = emptyList())
