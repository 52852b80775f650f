package com.tencent.container.page.stack;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

/** The app's open activities (as utilcode tracks them): the top one, and closing them all. */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /** The activity on top, or null when none is open. */
    public Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }

    /** Finishes every open activity. */
    public void clear() {
        ActivityUtils.finishAllActivities();
    }
}
