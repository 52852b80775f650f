package com.tencent.game.common.battle.data

/**
 * A tip shown after a battle share: an optional gift icon, the text with a trailing link text that
 * opens intent, and the button text.
 */
data class ShareTipsBean(
    val game_id: String? = null,
    val icon: String? = null,
    val text: String? = null,
    val intent_text: String? = null,
    val intent: String? = null,
    val btn_text: String? = null
)
