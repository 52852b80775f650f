package com.tencent.qt.qtl.activity.redpoint;

import android.view.View;
import android.widget.TextView;

/**
 * Shows a red point's count on its view: a positive count as the number (99+ above 99), -1 as a
 * dot without text, 0 hides it.
 */
public class RedPointViewHelper {

    public static void showCount(View view, int count) {
        if (view == null) {
            return;
        }
        if (count == 0 || count < -1) {
            view.setVisibility(View.GONE);
            return;
        }
        if (view instanceof TextView) {
            ((TextView) view).setText(count > 99 ? "99+" : count > 0 ? String.valueOf(count) : "");
        }
        view.setVisibility(View.VISIBLE);
    }
}
