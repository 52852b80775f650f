package com.tencent.wglogin.authsuite.util;

/** Told by {@link NetStateReceiver} when the network comes or goes. */
public interface NetStateListener {
    void onConnected();

    void onDisconnected();
}
