package com.tencent.mlol.friend.api.event

/** Posted (EventCenter, typed) when the signed-in user's fans changed; pages showing the fan count reload. */
class FansUpdateEvent
