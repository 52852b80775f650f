package com.tencent.chat_room.bean

/** A message icon: its id, name and the image path (after the wrapper's url_pre). */
data class MsgIconsBean(val id: String?, val name: String?, val url: String?)
