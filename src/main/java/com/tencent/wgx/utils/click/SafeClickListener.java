package com.tencent.wgx.utils.click;

import android.os.SystemClock;
import android.view.View;

/** A click listener that ignores a click coming sooner than the interval after the last one it took. */
public abstract class SafeClickListener implements View.OnClickListener {
    private static final long DEFAULT_INTERVAL_MS = 500;

    private final long intervalMs;
    private long lastClickTime;

    public SafeClickListener() {
        this(DEFAULT_INTERVAL_MS);
    }

    public SafeClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        onSafeClick(v);
    }

    protected abstract void onSafeClick(View v);
}
