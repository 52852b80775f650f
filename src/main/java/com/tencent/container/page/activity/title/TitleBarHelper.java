package com.tencent.container.page.activity.title;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.qt.qtl.R;

/** Binds the buttons of a navigation bar given by its view (layout pages_title_bar). */
public class TitleBarHelper {
    /**
     * Shows the back button with the icon and listener. The view is the button itself, or a bar
     * (or part of it) holding R.id.nav_left_button.
     */
    public static QTImageButton setBackButton(View view, int iconRes, View.OnClickListener listener) {
        QTImageButton button = view instanceof QTImageButton ? (QTImageButton) view : view.findViewById(R.id.nav_left_button);
        if (button == null) {
            return null;
        }
        button.setImage(iconRes);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
        return button;
    }

    public static QTImageButton addRightButton(View navBar, int iconRes, View.OnClickListener listener) {
        ViewGroup container = navBar.findViewById(R.id.nav_right_buttons);
        return container == null ? null : new TitleView(container).addRightButton(iconRes, listener);
    }

    /** The plain look: opaque background, bottom line, title and bar shown. */
    public static void applyDefaultStyle(TitleView titleBar) {
        if (titleBar == null) {
            return;
        }
        titleBar.findView(R.id.nav_bg).setBackgroundResource(android.R.color.white);
        titleBar.setBottomLineVisibility(View.VISIBLE);
        titleBar.setTitleVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }
}
