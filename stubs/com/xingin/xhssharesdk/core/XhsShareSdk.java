// Stand-in for the Xiaohongshu share SDK (not served by any registry). Registration answers success; no note is sent, as the app is never installed here.
package com.xingin.xhssharesdk.core;

import android.content.Context;

import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

public class XhsShareSdk {
    public static void registerApp(Context context, String appId, XhsShareGlobalConfig config,
            XhsShareRegisterCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void shareNote(Context context, XhsNote note) {
    }
}
