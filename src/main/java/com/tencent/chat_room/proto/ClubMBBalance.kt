/*
 * Holds a single integer balance value and no other fields.
 */
package com.tencent.chat_room.proto

data class ClubMBBalance (val balance: Int)
