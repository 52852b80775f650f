// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
// No web ticket is held; a request fails (not signed in).
package com.tencent.wglogin.authsuite;

import com.tencent.wglogin.authsuite.callback.WebTicketCallback;

public class WebTicketHelper {
    public static boolean hasWebTicket() {
        return false;
    }

    public static void refreshWebTicket() {
    }

    public static void requestWebTicket(WebTicketCallback callback) {
        if (callback != null) {
            callback.onFail(-1, "not signed in");
        }
    }
}
