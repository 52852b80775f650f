package com.tencent.container.page.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A page with a title bar, its back button and right buttons. */
public class LolActivity extends QTActivity {
    /** Shows the back button, which finishes the page. */
    public void enableBackBarButton() {
        enableBackBarButton(true);
    }

    public void enableBackBarButton(boolean enable) {
        if (getTitleView() == null) {
            return;
        }
        ImageView back = getTitleView().getLeftButton();
        back.setVisibility(enable ? View.VISIBLE : View.GONE);
        back.setOnClickListener(enable ? v -> onBackPressed() : null);
    }

    public TextView addRightButton(CharSequence text, View.OnClickListener listener) {
        return getTitleView() == null ? null : getTitleView().addRightButton(text, listener);
    }
}
