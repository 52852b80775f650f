package com.tencent.wgx.rn.extend.bridge.core;

import android.os.Bundle;

/** Stands in for the React Native container's bridge to one JS page: events sent to it. */
public interface RnBridge {
    void sendEvent(String name, Bundle params);
}
