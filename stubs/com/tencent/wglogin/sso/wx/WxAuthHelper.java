// Stand-in for the login library's WeChat authorization helper, which drives the WeChat open SDK (not
// served by any registry). WeChat is never installed here: an authorization fails with UNINSTALL and
// no license is held.
package com.tencent.wglogin.sso.wx;

import android.content.Context;

import com.tencent.wglogin.datastruct.AuthError;

class WxAuthHelper {

    interface WxAuthListener {
        void onLicense(WxLicense license);

        void onError(AuthError error);
    }

    private WxAuthListener listener;

    WxAuthHelper(Context context) {
    }

    void setAppId(String appId) {
    }

    WxLicense getLicense() {
        return null;
    }

    void setAuthListener(WxAuthListener listener) {
        this.listener = listener;
    }

    void startAuth() {
        if (listener != null) {
            listener.onError(AuthError.UNINSTALL);
        }
    }

    void onAuthResp(int errCode, String code) {
        if (listener != null) {
            listener.onError(AuthError.UNINSTALL);
        }
    }
}
