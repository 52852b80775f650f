package com.tencent.mlol.data_security;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.container.app.AppContext;
import com.tencent.qt.qtl.R;

/**
 * The data-security check of a new user: once per user, a window at the bottom of the top activity
 * asks the user to grant the data-security terms; the answer (granted or not) is kept per user and
 * the window is not asked again.
 */
public class DataSecurityHelper {
    private static final String KEY_PREFIX = "data_security_granted_";

    public static void check() {
        Activity activity = ActivityUtils.getTopActivity();
        String key = KEY_PREFIX + AppContext.getUserId();
        if (activity == null || activity.isFinishing() || SPUtils.getInstance().contains(key)) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.start7_data_security_grant, null);
        PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        window.setAnimationStyle(R.style.data_security_grant_popwindow_style);
        view.findViewById(R.id.start7_data_security_grant).setOnClickListener(v -> answer(window, key, true));
        view.findViewById(R.id.start7_data_security_refuse).setOnClickListener(v -> answer(window, key, false));
        window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static void answer(PopupWindow window, String key, boolean granted) {
        SPUtils.getInstance().put(key, granted);
        window.dismiss();
    }
}
