package com.tencent.friend.protocol

/** A user's counts: fans and the users it follows. */
class UGCUserStatResult(
    val fans_num: Int = 0,
    val attention_num: Int = 0
)
