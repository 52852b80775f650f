package com.tencent.share.channel;

import android.app.Activity;
import android.content.Context;

import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.WGXShareChannel;

/**
 * In-app chat hall channel: opens the chat hall picker page the way ShareJsApi does for chatroom, with the
 * share key, the chat card json in {@link ShareData#extra} and the request id.
 */
public class ValChatRoomShare implements ShareHandler {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isInstalled(Context context) {
        return true;
    }

    @Override
    public void share(Activity activity, WGXShareChannel channel, ShareData shareData) {
        if (shareData != null) {
            ValFriendShare.openSharePage(activity, "ValShareChatHallPage", "分享至聊天大厅", shareData, false);
        }
    }
}
