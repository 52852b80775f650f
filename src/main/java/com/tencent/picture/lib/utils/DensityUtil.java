/*
 * Converts dp to pixels by the screen density, rounding to nearest: 10 dp at density 2.75 gives
 * 27.5 + 0.5, truncated to 28. The status bar height is the system's "status_bar_height" dimen, or
 * 0 when that resource is missing.
 */
package com.tencent.picture.lib.utils;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
