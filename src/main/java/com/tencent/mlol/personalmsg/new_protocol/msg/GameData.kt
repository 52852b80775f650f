package com.tencent.mlol.personalmsg.new_protocol.msg

/** The game data a notification carries; no caller reads its fields. */
class GameData
