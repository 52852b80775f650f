package com.tencent.mlol.friend.api.event

/** Posted (EventCenter, typed) when a game friend was deleted: the friend's uuid and scene; friend lists drop the row. */
class DeleteFriendEvent(val targetUuid: String?, val scene: String?)
