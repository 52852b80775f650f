// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
package com.tencent.wglogin.authsuite.callback;

public interface WebTicketCallback {
    void onSuccess(String webTicket, int flag);

    void onFail(int errorCode, String errorMsg);
}
