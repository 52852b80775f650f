package com.tencent.friend.protocol

/**
 * Immutable pair of a switch name and its integer value, both required.
 */
data class SwitchListItem (
    val switch_name : String,
    val switch_value : Int
)
