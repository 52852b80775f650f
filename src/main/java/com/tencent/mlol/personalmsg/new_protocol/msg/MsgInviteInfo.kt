package com.tencent.mlol.personalmsg.new_protocol.msg

/** The group chat a notification invites the user into; no caller reads its fields. */
class MsgInviteInfo
