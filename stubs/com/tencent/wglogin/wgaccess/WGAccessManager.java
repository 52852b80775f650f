// Stand-in for the WG login library's sign-in service (an outside SDK with native long-connection code, not rebuilt here).
// The long connection never opens here, so no broadcast arrives; listeners are only kept.
package com.tencent.wglogin.wgaccess;

import java.util.concurrent.CopyOnWriteArrayList;

public class WGAccessManager {
    private static final WGAccessManager INSTANCE = new WGAccessManager();
    private final CopyOnWriteArrayList<BroadcastListener> listeners = new CopyOnWriteArrayList<>();

    public static WGAccessManager getInstance() {
        return INSTANCE;
    }

    public void addBroadcastListener(BroadcastListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeBroadcastListener(BroadcastListener listener) {
        listeners.remove(listener);
    }
}
