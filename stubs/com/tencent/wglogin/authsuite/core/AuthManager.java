// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
// Nobody is signed in: no user id.
package com.tencent.wglogin.authsuite.core;

public class AuthManager {
    private static final AuthManager INSTANCE = new AuthManager();

    public static AuthManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return null;
    }
}
