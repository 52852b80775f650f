package com.tencent.wgx.utils;

import android.content.Context;
import android.content.res.Configuration;

/** The orientation and shape of the screen a context is shown on. */
public class ScreenUtils {

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** True for an unfolded foldable: a large screen whose sides are close to square. */
    public static boolean isFold(Context context) {
        if (context == null) {
            return false;
        }
        Configuration config = context.getResources().getConfiguration();
        int longSide = Math.max(config.screenWidthDp, config.screenHeightDp);
        int shortSide = Math.min(config.screenWidthDp, config.screenHeightDp);
        return shortSide >= 600 && longSide * 3 < shortSide * 4;
    }
}
