package com.tencent.lol.redpoints

/**
 * The backend's answer for one red point key: whether the point shows, and the update key the
 * client sends back once the user has seen it.
 */
class RedPointMgsItemBean(
    var key: String? = null,
    var showRedPoint: Boolean = false,
    var updateKey: String? = null
)
