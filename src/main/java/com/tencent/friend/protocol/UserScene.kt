package com.tencent.friend.protocol

/** One user's game scene in the game online-state request; no caller sets its fields. */
class UserScene
