package com.tencent.container.page.activity;

import android.view.View;

import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.qt.qtl.R;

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
        QTImageButton back = getTitleView().getLeftButton();
        back.setImage(R.drawable.pages_nav_back);
        back.setVisibility(enable ? View.VISIBLE : View.GONE);
        back.setOnClickListener(enable ? v -> onBackPressed() : null);
    }

    public QTImageButton addRightButton(CharSequence text, View.OnClickListener listener) {
        return getTitleView() == null ? null : getTitleView().addRightButton(text, listener);
    }
}
