package com.tencent.qt.qtl.rn.activity;

import android.content.Context;

import com.facebook.react.ReactRootView;

import net.mischneider.a_2;

/** A React Native root view whose gesture events go to the page's event receiver. */
public class RNGestureView extends ReactRootView {
    private a_2 eventReceiver;

    public RNGestureView(Context context) {
        super(context);
    }

    public void setEventBridgeEventReceiver(a_2 eventReceiver) {
        this.eventReceiver = eventReceiver;
    }
}
