package com.tencent.share.channel;

import android.app.Activity;
import android.content.Context;

import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.WGXShareChannel;

/**
 * In-app chat channel. Callers hand it the sender, request id, share key and the chat card json in
 * {@link ShareData#extra}; how the card reaches the chat is not known from the callers, so nothing is sent yet.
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
    }
}
