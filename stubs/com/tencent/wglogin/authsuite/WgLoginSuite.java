// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
package com.tencent.wglogin.authsuite;

public class WgLoginSuite {
    public static void prepareLogin() {
    }
}
