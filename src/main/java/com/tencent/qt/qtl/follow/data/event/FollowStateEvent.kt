package com.tencent.qt.qtl.follow.data.event

/**
 * One user's follow state after a change; a list of them goes out on the topic
 * [BATCH_TOPIC]. An ignored event is one a listener should skip.
 */
class FollowStateEvent @JvmOverloads constructor(
    val uuid: String?,
    val isFollowed: Boolean,
    val isIgnored: Boolean = false
) {
    companion object {
        const val BATCH_TOPIC = "batch_follow_state_update"
    }
}
