package com.tencent.mlol.friend.impl.gamefriend

/**
 * Holds the game, scene and area a friend list is shown for. The flags come from exact,
 * case-sensitive matches on gameId.
 */
data class GameFriendContext(
    val gameId: String,
    var scene: String,
    var areaId: String,
    val emptyText: String,
    val isInSearch: Boolean,
    val searchType:String = ""

) {
    val isLgame: Boolean
        get() = gameId == "lgame"

    val isLol: Boolean
        get() = gameId == "lol"

    val isAgame: Boolean
        get() = gameId == "agame"

    val isCodev: Boolean
        get() = gameId == "codev"
}
