package com.tencent.community.team.v2

import android.content.Context
import android.content.DialogInterface
import com.blankj.utilcode.util.ClipboardUtils
import com.tencent.wgx.utils.dialog.DialogUtil

/** The game invite of a post: shows the inviter's game nick and copies it on confirm. */
object TeamInviteCopyDialog {
    @JvmStatic
    fun show(context: Context, info: InviteInfo?) {
        val nick = info?.game_nick ?: return
        DialogUtil.showConfirmDialog(context, "", nick) { _, which ->
            if (which == DialogInterface.BUTTON_POSITIVE) {
                ClipboardUtils.copyText(nick)
            }
        }
    }
}
