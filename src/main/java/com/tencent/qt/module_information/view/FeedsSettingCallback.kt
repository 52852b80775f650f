package com.tencent.qt.module_information.view

import com.tencent.common.log.Logger2
import com.tencent.qt.module_information.view.favzone.FavZoneHelper

/** Logs the favorite games the feed settings saved. */
class FeedsSettingCallback : FavZoneHelper.SaveCallback {
    override fun onSaved(selectedGames: String) {
        Logger2.log(FeedsSettingActivity.LOG_TAG, "saved fav zones:$selectedGames")
    }
}
