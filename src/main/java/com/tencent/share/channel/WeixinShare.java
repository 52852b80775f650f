package com.tencent.share.channel;

import android.app.Activity;
import android.content.Context;

import com.tencent.share.core.ShareData;
import com.tencent.share.core.ShareHandler;
import com.tencent.share.core.WGXShareChannel;

/** WeChat channels. The WeChat open SDK is not in this build, so the app counts as not installed and nothing is sent. */
public class WeixinShare implements ShareHandler {
    @Override
    public void init(Context context) {
    }

    @Override
    public boolean isInstalled(Context context) {
        return false;
    }

    @Override
    public void share(Activity activity, WGXShareChannel channel, ShareData shareData) {
        if (!isInstalled(activity)) {
            return;
        }
    }
}
