package com.tencent.picture.lib.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public class ActivityCompatHelper {
    /** True while the activity is alive and holds no fragment under this tag. */
    public static boolean checkFragmentNonExits(Activity activity, String tag) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        if (activity instanceof FragmentActivity) {
            return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(tag) == null;
        }
        return true;
    }
}
