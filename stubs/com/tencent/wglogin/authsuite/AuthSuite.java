// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
// Nobody is signed in: QQ and WeChat authorization fail as not installed (their SDKs are stand-ins),
// refresh and logout change nothing.
package com.tencent.wglogin.authsuite;

import android.content.Context;
import android.content.Intent;

import com.tencent.wglogin.datastruct.AuthError;
import com.tencent.wglogin.datastruct.SsoAuthType;
import com.tencent.wglogin.sso.AuthCallback;

public class AuthSuite {
    private static final AuthSuite INSTANCE = new AuthSuite();

    public static AuthSuite getInstance() {
        return INSTANCE;
    }

    public void authorize(Context context, SsoAuthType type, AuthCallback callback) {
        if (callback != null) {
            callback.onAuthError(AuthError.UNINSTALL);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public static void logout() {
    }

    public static void refresh() {
    }
}
