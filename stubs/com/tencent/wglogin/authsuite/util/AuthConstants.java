// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
// The library's app id is not known here; 0 stands for none.
package com.tencent.wglogin.authsuite.util;

public class AuthConstants {
    public static final int APP_ID = 0;
}
