package com.tencent.qt.qtl.follow.data

/** A follow change asked of the backend: follow (true) or stop following (false) the user uuid. */
class FollowRequest(val uuid: String, val follow: Boolean)
