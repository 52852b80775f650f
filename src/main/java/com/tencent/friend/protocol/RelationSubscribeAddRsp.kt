package com.tencent.friend.protocol

/** The answer of a reminder set: its callers read only that it succeeded. */
class RelationSubscribeAddRsp
