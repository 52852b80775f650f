package com.tencent.share.channel;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.base.route.activity.ActivityRouteManager;
import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.WGXShareChannel;

/**
 * In-app chat channel: opens the friend picker page the way ShareJsApi does for valapp_friend, with the
 * sender's role (scene, uuid), the share key (shareKey, or shareType), the chat card json in
 * {@link ShareData#extra} and the request id (requestId, or reportExt). Without a role scene nothing opens.
 */
public class ValFriendShare implements ShareHandler {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isInstalled(Context context) {
        return true;
    }

    @Override
    public void share(Activity activity, WGXShareChannel channel, ShareData shareData) {
        if (shareData == null || shareData.sender == null || TextUtils.isEmpty(shareData.sender.scene)) {
            return;
        }
        openSharePage(activity, "ValShareFriendPage", "分享至好友", shareData, true);
    }

    static void openSharePage(Activity activity, String bundle, String title, ShareData data, boolean withSender) {
        Uri.Builder builder = Uri.parse("valpage://rn_page").buildUpon()
                .appendQueryParameter("bundle", bundle)
                .appendQueryParameter("navigationBarHidden", "1")
                .appendQueryParameter("isPresent", "1")
                .appendQueryParameter("title", title);
        if (withSender) {
            builder.appendQueryParameter("scene", data.sender.scene)
                    .appendQueryParameter("uuid", data.sender.uuid == null ? "" : data.sender.uuid);
        }
        builder.appendQueryParameter("share_key", data.shareKey != null ? data.shareKey : data.shareType)
                .appendQueryParameter("share_data", data.extra instanceof String ? (String) data.extra : "")
                .appendQueryParameter("request_id", data.requestId != null ? data.requestId : data.reportExt);
        ActivityRouteManager.getInstance().jump(activity, builder.build().toString());
    }
}
