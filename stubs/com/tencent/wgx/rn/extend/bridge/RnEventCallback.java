package com.tencent.wgx.rn.extend.bridge;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;

import net.mischneider.d;

/** Stands in for the React Native container's event callback: events from a JS page. */
public interface RnEventCallback {
    boolean onEvent(View view, String event, ReadableMap argument);

    boolean onEventWithCallback(View view, String event, ReadableMap argument, d callback);
}
