package com.tencent.game.tft.api

import android.content.Context
import com.tencent.wegamex.service.WegameService

/** The TFT gift service, found through ServiceLocator: checks whether a gift waits for the user and shows it. */
interface ITFTGiftService : WegameService {
    /** When done it publishes "event_tft_gift_dialog". */
    fun checkTFTGiftExist(context: Context)
}
