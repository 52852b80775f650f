/*
 * Shows a link share dialog when an EventBus ShareEvent arrives, using the latest chat room
 * response. The URL depends on AppConfig2.isValApp(): when it is true, the activity's intent data
 * is encoded into the URL; otherwise the room vid fills the template. Both forms pass through
 * AppConfig2.applyEnvironment. The icon is the room cover or a default picked by app type, and the
 * title becomes "A vs B" only when both team names exist.
 */
package com.tencent.chat_room.slices

import android.net.Uri
import com.tencent.chat_room.activity.ChatRoomActivity
import com.tencent.chat_room.ShareMenuController.ShareEvent
import com.tencent.chat_room.proto.ChatRoomRsp
import com.tencent.common.log.Logger
import com.tencent.container.app.AppConfig2
import com.tencent.share.dialog.ShareDialogHelper
import org.greenrobot.eventbus.Subscribe

/**
 * 分享
 */
internal class ShareSlice : BaseChatRoomSlice() {

    @Subscribe
    fun onReceiveShowVideoShare(event: ShareEvent) {
        // With no activity or no loaded room response, the event is dropped and no dialog opens.
        val activity = chatActivity ?: return
        val user = promoteModel
            ?.chatRoomEvent
            ?.value?.rsp ?: return
        val cover = roomInfo?.coverUrl
        val shareIcon = if (cover.isNullOrEmpty()) DEFAULT_SHARE_ICON else cover
        ShareDialogHelper.showLinkDialog(activity, buildShareUrl(activity, user),
                user.title, buildShareTitle(user), shareIcon)
    }

    private fun buildShareUrl(activity: ChatRoomActivity, user: ChatRoomRsp): String {
        val url: String
        if (AppConfig2.isValApp()) {
            val intent = activity.getIntent()
            // If the intent has no data, the concatenation gives the text "null", which is then
            // encoded into the URL.
            val page = "" + intent.getData()
            Logger.info("ShareSlice", "getShareUrl,page=" + page)
            // Uri.encode escapes the whole page URI so it fits into a single query value.
            url = String.format(URL_QUERY_FRIEND_RECOMMEND, Uri.encode(page))
        } else {
            // A null roomInfo makes String.format insert "null" for the vid.
            url = String.format(URL_QUERY_RECOMMEND, roomInfo?.vid, "", "")
        }
        return AppConfig2.applyEnvironment(url)
    }

    private fun buildShareTitle(user: ChatRoomRsp): String {
        val team_a = user.team_name_a
        val team_b = user.team_name_b

        // For example, team_a "A" with team_b empty gives "", while "A" and "B" give "A vs B".
        return if (team_a.isNullOrEmpty() || team_b.isNullOrEmpty()) {
            ""
        } else "$team_a vs $team_b"
    }

    companion object {

        const val URL_QUERY_FRIEND_RECOMMEND = "https://share.example/page/openVal/index.html?intent=%s"
        const val URL_QUERY_RECOMMEND = "https://race.example/html/race/index.html?qtvid=%s&match_id=%s&team=%s"
        /**
         * Chosen once, when the companion object is initialised.
         */
        private val DEFAULT_SHARE_ICON = if (AppConfig2.isLolApp())
            "https://cdn.example/app/config/default_share_icon.png"
        else
            "http://cdn.example/app/val_app_icon.png"
    }
}
