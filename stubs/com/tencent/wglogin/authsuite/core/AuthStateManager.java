// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
package com.tencent.wglogin.authsuite.core;

public class AuthStateManager {
    private static final AuthStateManager INSTANCE = new AuthStateManager();

    public static AuthStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isNewUser() {
        return false;
    }
}
