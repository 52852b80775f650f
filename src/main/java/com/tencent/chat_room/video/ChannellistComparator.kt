package com.tencent.chat_room.video

/**
 * Orders a room's channels by bitrate, lowest first, so that a channel's place is its definition
 * (0 the lowest; the player takes higher numbers as higher definitions). A missing bitrate counts as 0.
 */
class ChannellistComparator : Comparator<Channellist> {
    override fun compare(o1: Channellist, o2: Channellist): Int = (o1.bitrate ?: 0).compareTo(o2.bitrate ?: 0)
}
