package com.tencent.game.common.datashare

/** A role's online state: the text shown ("" hides it) and its colour ("#RRGGBB", or empty). */
class GameOnlineStatus(val online_text: String? = null, val online_color: String? = null)
