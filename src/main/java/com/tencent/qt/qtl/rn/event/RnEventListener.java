package com.tencent.qt.qtl.rn.event;

import android.view.View;

import com.facebook.react.bridge.ReadableMap;

import net.mischneider.d;

/**
 * Handles events that a React Native page sends to the app. Registered handlers answer the event
 * names they list; a page's own listener answers any name.
 */
public interface RnEventListener {
    default String[] eventNames() {
        return new String[0];
    }

    boolean onHandleEvent(View view, String action, ReadableMap param);

    boolean onHandleEventCallback(View view, String action, ReadableMap param, d callback);
}
