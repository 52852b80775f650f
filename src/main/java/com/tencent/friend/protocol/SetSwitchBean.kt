package com.tencent.friend.protocol

/**
 * Immutable pair of a required string switch_type and an integer switch_key.
 */
data class SetSwitchBean (
    val switch_type: String,
    val switch_key : Int
)
