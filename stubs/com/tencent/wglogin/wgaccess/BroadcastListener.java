// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here): a listener for server broadcasts over the long connection.
package com.tencent.wglogin.wgaccess;

public interface BroadcastListener {
    void onBroadcast(int msgType, int resultCode, byte[] expressMsg);
}
