package com.tencent.game.down.bean

import com.tencent.predeterminemoudles.bean.GameReserveInfo

/** A page of the game center as the backend gives it: the games and the baton for the next page. */
class GameCenterInfo(
    var baton: String? = null,
    var list: List<GameItem>? = null
) {
    class GameItem(
        var reserveInfo: GameReserveInfo? = null,
        var algorithmInfo: Map<String, Any>? = null
    )
}

/** A game center page flattened for its list: one bean per game. */
class GameCenterExBean {
    var baton: String? = null
    var list: List<GameItemBean>? = null

    class GameItemBean {
        var algorithmInfo: Map<String, Any>? = null
        var icon: String? = null
        var name: String? = null
        var reserve_id: String? = null
        var reserveStatus: Int = 0
        var desc: String? = null
        var downloadUrl: String? = null
        var file_size: String? = null
        var game_background: String? = null
        var game_intent: String? = null
        var jumpAsBtn: Boolean = false
        var install_confirmImg_v2: String? = null
        var installed_action_text: String? = null
        var openScheme: String? = null
        var packageName: String? = null
        var open_scheme_confirm_text: String? = null
        var uninstalled_action_text: String? = null
        var md5: String? = null
        var vid: String? = null
        var video_intent: String? = null
        var reservedDesc: String? = null
        var btnIntent: String? = null
        var btnDesc: String? = null
        var btnHighlight: Boolean = false
        var downloadChannel: Int = 0
        var deepLink: String? = null
        var downloadTips: String? = null
    }
}
