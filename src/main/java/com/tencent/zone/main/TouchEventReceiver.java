package com.tencent.zone.main;

import android.view.MotionEvent;

/** A tab page of a home page that sees every touch of the page before it is dispatched. */
public interface TouchEventReceiver {
    void onDispatchTouchEvent(MotionEvent ev);
}
