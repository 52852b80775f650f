package com.tencent.game.common.battle.data

/**
 * The reward offered for a battle share: the game, a title and texts, the gift packages or the game
 * pieces won, where the question icon (desc_intent) and the button (intent) lead, and the game's
 * launch info.
 */
class ShareMessageBean(
    val game_id: String? = null,
    @JvmField val game_icon: String? = null,
    val title: String? = null,
    val text: String? = null,
    val sub_text: String? = null,
    val desc_intent: String? = null,
    val intent: String? = null,
    val package_list: List<PackageItem>? = null,
    val piece_list: List<PieceItem>? = null,
    val game_info: GameInfo? = null
) {
    class PackageItem(val picture: String? = null, val package_name: String? = null)

    class PieceItem(val picture: String? = null, val name: String? = null)

    class GameInfo(
        val packageName: String? = null,
        val openScheme: String? = null,
        val uninstalledActionText: String? = null,
        val openSchemeConfirmText: String? = null
    )
}
