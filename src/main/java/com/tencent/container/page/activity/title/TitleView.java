/*
 * Wraps the view that holds a navigation bar and looks up each part by id on every call instead of
 * caching it, so the same methods work on the standard layout and on a page's own. Calls about the
 * title, background, bottom line and status-bar spacer check that the part exists. The
 * right-button methods work on nav_right_buttons. A text colour set for right buttons is stored
 * and also applied to text buttons added later. show and hide can fade the whole container.
 */
package com.tencent.container.page.activity.title;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qt.qtl.R;

/**
 * The navigation bar of a page (layout pages_title_bar: background, status-bar spacer, left
 * buttons, centred title, right buttons, bottom line), wrapped around the view holding it. A page's
 * own navigation bar layout may lack some of these views; calls about them then do nothing.
 */
public class TitleView {
    private final ViewGroup container;
    /**
     * Null until setRightButtonTextColor is called; addRightButton(CharSequence, ...) applies it
     * to each new text button.
     */
    private ColorStateList rightButtonTextColor;

    public TitleView(ViewGroup container) {
        this.container = container;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public <T extends View> T findView(int id) {
        return container.findViewById(id);
    }

    public ViewGroup getLeftContainer() {
        return findView(R.id.nav_left_buttons);
    }

    public QTImageButton getLeftButton() {
        return findView(R.id.nav_left_button);
    }

    private TextView titleView() {
        return findView(R.id.nav_title);
    }

    public void setTitle(CharSequence title) {
        if (titleView() != null) {
            titleView().setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (titleView() != null) {
            titleView().setTextColor(color);
        }
    }

    /** Fades the background and the title; 0 is transparent, 1 opaque. */
    public void setTitleAlpha(float alpha) {
        // Only these three parts fade, not the buttons: at 0.5 the background, the bottom line and
        // the title are half transparent.
        for (int id : new int[]{R.id.nav_bg, R.id.title_bottom_divider, R.id.nav_title}) {
            if (findView(id) != null) {
                findView(id).setAlpha(alpha);
            }
        }
    }

    public void setTitleVisibility(int visibility) {
        if (titleView() != null) {
            titleView().setVisibility(visibility);
        }
    }

    public void setVisibility(int visibility) {
        container.setVisibility(visibility);
    }

    public void show(boolean fade) {
        setShown(true, fade);
    }

    public void hide(boolean fade) {
        setShown(false, fade);
    }

    private void setShown(boolean shown, boolean fade) {
        // Stops a fade still running, so that its end action cannot overwrite the visibility
        // chosen now.
        container.animate().cancel();
        if (!fade) {
            // Resets alpha to 1, so a bar left at 0 by an earlier fade-out shows fully.
            container.setAlpha(1f);
            container.setVisibility(shown ? View.VISIBLE : View.GONE);
            return;
        }
        // Stays visible during the fade either way; the end action sets the final state, so a
        // fade-out ends as GONE.
        container.setVisibility(View.VISIBLE);
        // Starts from the opposite end, so each fade runs across the full range from 0 to 1 or
        // from 1 to 0.
        container.setAlpha(shown ? 0f : 1f);
        container.animate().alpha(shown ? 1f : 0f)
                .withEndAction(() -> container.setVisibility(shown ? View.VISIBLE : View.GONE));
    }

    public void setBottomLineVisibility(int visibility) {
        if (findView(R.id.title_bottom_divider) != null) {
            findView(R.id.title_bottom_divider).setVisibility(visibility);
        }
    }

    /** No background and no bottom line: the page shows through. */
    public void setTransparent() {
        if (findView(R.id.nav_bg) != null) {
            findView(R.id.nav_bg).setBackgroundColor(Color.TRANSPARENT);
        }
        setBottomLineVisibility(View.GONE);
    }

    /** Transparent, with a spacer as high as the status bar so the bar sits below it. */
    public void setImmersive() {
        setTransparent();
        View statusBar = findView(R.id.nav_status_bar);
        if (statusBar == null) {
            return;
        }
        // The spacer is as high as the system status bar; TitleBarUtils returns 0 when that
        // dimension is not found.
        statusBar.getLayoutParams().height = TitleBarUtils.getStatusBarHeight(container.getContext());
        statusBar.requestLayout();
    }

    public void setRightButtonTextColor(ColorStateList color) {
        rightButtonTextColor = color;
        ViewGroup right = findView(R.id.nav_right_buttons);
        // Recolours the text buttons already present; a null colour is stored but leaves their
        // current colours as they are.
        for (int i = 0; i < right.getChildCount(); i++) {
            if (right.getChildAt(i) instanceof QTImageButton && color != null) {
                ((QTImageButton) right.getChildAt(i)).getTextView().setTextColor(color);
            }
        }
    }

    public QTImageButton addRightButton(CharSequence text, View.OnClickListener listener) {
        QTImageButton button = new QTImageButton(container.getContext());
        button.setText(text);
        if (rightButtonTextColor != null) {
            button.getTextView().setTextColor(rightButtonTextColor);
        }
        return addRight(button, listener);
    }

    public QTImageButton addRightButton(int iconRes, View.OnClickListener listener) {
        QTImageButton button = new QTImageButton(container.getContext());
        // Icon buttons do not get the stored text colour.
        button.setImage(iconRes);
        return addRight(button, listener);
    }

    public void clearRightButtons() {
        ((ViewGroup) findView(R.id.nav_right_buttons)).removeAllViews();
    }

    private QTImageButton addRight(QTImageButton button, View.OnClickListener listener) {
        // 10 dp of padding on each side, in pixels: at density 3 this gives 30 px.
        int padding = (int) (10 * container.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setOnClickListener(listener);
        ViewGroup right = findView(R.id.nav_right_buttons);
        // Appended after any earlier right buttons: width wraps the icon or text, and height fills
        // the bar.
        right.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return button;
    }
}
