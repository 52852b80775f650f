package com.tencent.game.tft.impl

import android.content.Context
import com.tencent.game.tft.api.ITFTGiftService
import com.tencent.kit.eventcenter.EventCenter

/**
 * The TFT gift check on the main page. The code names no gift request: no gift waits, so the check
 * ends at once ("event_tft_gift_dialog").
 */
class TFTGiftServiceImpl : ITFTGiftService {
    override fun checkTFTGiftExist(context: Context) {
        EventCenter.getInstance().publish("event_tft_gift_dialog")
    }
}
