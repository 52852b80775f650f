package com.tencent.game.down.bean

import com.tencent.download.ZTReportHelper
import com.tencent.predeterminemoudles.bean.GameReserveInfo

/** A game's detail as the backend gives it: its reservation and the report data of the item. */
class GameDetailInfo(
    var reserveInfo: GameReserveInfo? = null,
    var algorithmInfo: Map<String, Any>? = null,
    var ztReportInfo: ZTReportHelper.ZTReportInfo? = null
)

/** A game's detail flattened for the detail header: names, texts and download data of its reservation state. */
class GameDetailExBean {
    var icon: String? = null
    var title: String? = null
    var reserve_id: String? = null
    var reserveStatus: Int = 0
    var desc: String? = null
    var content: String? = null
    var download_url: String? = null
    var file_size: String? = null
    var install_confirmImg: String? = null
    var installed_action_text: String? = null
    var open_scheme: String? = null
    var packageName: String? = null
    var open_scheme_confirm_text: String? = null
    var uninstalled_action_text: String? = null
    var md5: String? = null
    var vid: String? = null
    var reservedDesc: String? = null
    var btnIntent: String? = null
    var btnDesc: String? = null
    var btnHighlight: Boolean = false
    var downloadChannel: Int = 0
    var deepLink: String? = null
    var downLoadTips: String? = null
    var algorithmInfo: Map<String, Any>? = null
    var ztReportInfo: ZTReportHelper.ZTReportInfo? = null
}
