package com.tencent.friend.protocol

/** The answer of a reminder stop: its callers read only that it succeeded. */
class RelationSubscribeDelRsp
