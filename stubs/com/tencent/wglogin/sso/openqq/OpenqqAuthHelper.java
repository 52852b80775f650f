// Stand-in for the login library's QQ authorization helper, which drives the QQ open SDK (not served
// by any registry). QQ is never installed here: a login fails with UNINSTALL, no license is held and
// a refresh fails with SESSION_ERROR.
package com.tencent.wglogin.sso.openqq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.wglogin.datastruct.AuthError;

class OpenqqAuthHelper {

    interface OpenqqAuthListener {
        void onLicense(String userId, OpenqqLicense license, boolean valid);

        void onError(String userId, AuthError error, boolean valid);
    }

    private OpenqqAuthListener authListener;
    private OpenqqAuthListener refreshListener;

    OpenqqAuthHelper(Context context, String appId) {
    }

    OpenqqLicense getLicense() {
        return null;
    }

    void setAuthListener(OpenqqAuthListener listener) {
        this.authListener = listener;
    }

    void setRefreshListener(OpenqqAuthListener listener) {
        this.refreshListener = listener;
    }

    void login(Activity activity) {
        if (authListener != null) {
            authListener.onError(null, AuthError.UNINSTALL, false);
        }
    }

    void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    void refresh() {
        if (refreshListener != null) {
            refreshListener.onError(null, AuthError.SESSION_ERROR, false);
        }
    }
}
