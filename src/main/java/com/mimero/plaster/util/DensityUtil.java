package com.mimero.plaster.util;

import android.content.res.Resources;

/** Layout sizes in dp turned into pixels of this screen. */
public class DensityUtil {
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
