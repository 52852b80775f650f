package com.tencent.share.core;

import android.app.Activity;
import android.content.Context;

/** Sends a share to one channel (WeChat, QQ, Weibo, in-app chat ...). */
public interface ShareHandler {
    void init(Context context);

    boolean isInstalled(Context context);

    void share(Activity activity, WGXShareChannel channel, ShareData shareData);
}
