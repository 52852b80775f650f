/*
 * Shows a lottery result in a dialog: setting rewardDialogData fills in the title, reward name and
 * reward icon, and the confirm button closes whatever dialog DialogManager is showing.
 */
package com.tencent.chat_room.task

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.tencent.chat_room.R
import com.tencent.chat_room.dialogs.DialogManager
import com.tencent.chat_room.proto.Entrance
import com.tencent.chat_room.proto.RewardDialogData
import com.tencent.kit.imageloader.ImageLoader3

/** The result of a task's lottery: its title and the reward won; the button closes it. */
class LotteryResultView(context: Context) : FrameLayout(context) {

    var entrance: Entrance? = null

    var rewardDialogData: RewardDialogData? = null
        set(value) {
            field = value
            // The title falls back to the entrance detail's title, so entrance must be set before
            // rewardDialogData for that fallback to apply.
            findViewById<TextView>(R.id.chat_room_lottery_title).text = value?.title ?: entrance?.detail?.title
            findViewById<TextView>(R.id.chat_room_lottery_reward_name).text = value?.reward?.rewardName
            ImageLoader3.load(context, value?.reward?.rewardIcon, findViewById<ImageView>(R.id.chat_room_lottery_reward_icon))
        }

    init {
        // The layout is inflated at construction, so the setter above finds its views whenever it
        // runs.
        inflate(context, R.layout.chat_room_lottery_result, this)
        findViewById<TextView>(R.id.chat_room_lottery_confirm).setOnClickListener { DialogManager.closeCurrent() }
    }
}
