/*
 * Rewrites the given URI to the player_expect_sheet page, adds a full-screen flag, and passes it
 * to the landscape rate-barrage slice's score dialog.
 */
package com.tencent.chat_room.rate

import android.content.Context
import android.net.Uri
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.slices.RateBarrageLandscapeSlice

class PlayerExpectSheetOpener {
    /**
     * 以全屏方式打开玩家期望评分页
     */
    fun open(context: Context, uriStr: String) {
        // Only the scheme and authority are replaced, so the input's path and query are kept;
        // is_full_screen=1 is added on top of any existing parameters.
        val uri = Uri.parse(uriStr).buildUpon()
            .scheme("valpage")
            .authority("player_expect_sheet")
            .appendQueryParameter("is_full_screen", "${1}") // 全屏标识
            .build()
        // If no slice is found, nothing is shown.
        ChatRoomActivity.getSlice(context,
            RateBarrageLandscapeSlice::class.java)?.showPlayerScoreDialog(uri)
    }
}
