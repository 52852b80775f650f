package com.tencent.container.page.activity.title;

import android.content.Context;

import com.tencent.qt.qtl.R;

/** Heights of the status bar and of the title bar, in pixels. */
public class TitleBarUtils {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height of the bar itself, without the status bar. */
    public static int getTitleBarHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.pages_title_bar_height);
    }

    /** Where content below an immersive title bar starts: status bar plus title bar. */
    public static int getTopInset(Context context) {
        return getStatusBarHeight(context) + getTitleBarHeight(context);
    }
}
