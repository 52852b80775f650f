package com.tencent.container.page.activity;

import android.view.View;

import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.container.page.activity.title.TitleBar;
import com.tencent.qt.qtl.R;

/** A page with a title bar, its back button and right buttons. */
public class LolActivity extends QTActivity {
    /** A page declaring {@link TitleBar} with needBack gets the back button. */
    @Override
    protected void initTitle() {
        super.initTitle();
        TitleBar declared = getClass().getAnnotation(TitleBar.class);
        if (declared != null && declared.needBack()) {
            enableBackBarButton();
        }
    }

    /** Shows the back button, which finishes the page. */
    public void enableBackBarButton() {
        enableBackBarButton(true);
    }

    public void enableBackBarButton(boolean enable) {
        QTImageButton back = getTitleView() == null ? null : getTitleView().getLeftButton();
        if (back == null) {
            return;
        }
        back.setImage(R.drawable.pages_nav_back);
        back.setVisibility(enable ? View.VISIBLE : View.GONE);
        back.setOnClickListener(enable ? v -> onBackPressed() : null);
    }

    /** Shows the back button with its own click action. */
    public void enableBackBarButton(View.OnClickListener listener) {
        enableBackBarButton(true);
        QTImageButton back = getTitleView() == null ? null : getTitleView().getLeftButton();
        if (back != null) {
            back.setOnClickListener(listener);
        }
    }

    public QTImageButton addRightButton(CharSequence text, View.OnClickListener listener) {
        return getTitleView() == null ? null : getTitleView().addRightButton(text, listener);
    }
}
