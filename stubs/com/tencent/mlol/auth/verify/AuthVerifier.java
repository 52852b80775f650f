// Stand-in for the account verification that goes through the WG login library's sign-in service
// (not rebuilt here): no account can be verified, each check fails.
package com.tencent.mlol.auth.verify;

import com.tencent.wglogin.authsuite.callback.AuthCallback;

public class AuthVerifier {
    public static void verify(String uuid, String type, String openid, AuthCallback callback) {
        if (callback != null) {
            callback.onFailure(-1, "not signed in");
        }
    }
}
