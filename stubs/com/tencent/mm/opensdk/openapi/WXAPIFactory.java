// Stand-in for the WeChat open SDK (not served by any registry): WeChat is not installed here, so no request is sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return req -> {
            Log.i("WXAPIFactory", "WeChat not installed, mini program not opened: " + (req != null ? req.userName : null));
            return false;
        };
    }
}
