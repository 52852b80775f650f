package com.tencent.zone.main.bottom_tab_tips

import com.tencent.zone.main.BaseGameHallActivity

/**
 * The tips of a home page's bottom tabs: the badge logo shown on a tab (logo) and a tip text
 * pointing at a tab (tab, text).
 */
class BottomTabTipsInfo {
    var logo: BaseGameHallActivity.TabExtensionInfo? = null
    var tab: String? = null
    var text: String? = null
}
