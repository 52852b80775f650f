package com.tencent.qt.base.protocol.gamecycle_commdef

import com.squareup.wire.WireEnum

/**
 * Wire enum of the chat protocol's message types (gamecycle_commdef.proto): the types the chat message factory
 * gives its messages. The code names no numbers: 0 is the type a message without one reads as (ChatMessageConverter),
 * the share type takes 1, the first other type the message list shows.
 */
enum class MsgType(override val value: Int) : WireEnum {
    MSG_TYPE_DEFAULT(0),
    MSG_TYPE_LOL_APP_SHARE_2_FRIENDS(1)
}
