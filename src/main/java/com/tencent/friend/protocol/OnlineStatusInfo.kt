package com.tencent.friend.protocol

/** A game friend's online state text and its colour, as the game online answer gives them per uuid. */
class OnlineStatusInfo(var statusText: String? = null, var statusColor: String? = null)
