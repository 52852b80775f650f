package com.tencent.container.page.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.container.page.PageParamsHelper;
import com.tencent.container.page.activity.title.QTImageButton;
import com.tencent.qt.qtl.R;

/**
 * The container page: opened as page_scheme://container?uri=...[&title=...][&isFullScreen=1], it
 * shows the fragment that {@link FragmentRouter} maps the inner uri to, in R.id.fragment_container.
 */
public class FragmentUriActivity extends LolActivity {
    private Fragment contentFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.pages_fragment_activity;
    }

    @Override
    protected boolean isTitleBarVisible() {
        return !isFullScreen();
    }

    /** Full screen pages have no title bar. */
    public boolean isFullScreen() {
        return TextUtils.equals(getParam("isFullScreen", ""), "1");
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    @Override
    protected void onCreate() {
        initParams();
        enableBackBarButton();
        String title = getParam("title", "");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // a routed page whose link hides the navigation bar (an RN page's navigationBarHidden=1, as BaseRNActivity reads it) draws its own
        if (getTitleView() != null && "1".equals(PageParamsHelper.getParam(null, Uri.parse(getRouteUrl()), "navigationBarHidden", ""))) {
            getTitleView().setVisibility(View.GONE);
        }
        loadFragment();
    }

    /** Called first in onCreate(), for pages to read their parameters. */
    protected void initParams() {
    }

    /** The uri of the fragment to show: the "uri" parameter of this page's own link, else the uri that opened this page. */
    protected String getRouteUrl() {
        return PageParamsHelper.getParam(this, "uri", getIntent().getData() != null ? getIntent().getData().toString() : "");
    }

    /** The routed fragment; the extras the caller handed with the uri join its arguments. */
    protected Fragment createFragment() {
        Fragment fragment = FragmentRouter.getInstance().create(this, getRouteUrl());
        if (fragment != null && fragment.getArguments() != null && getIntent().getExtras() != null) {
            fragment.getArguments().putAll(getIntent().getExtras());
        }
        return fragment;
    }

    protected void loadFragment() {
        // a page the system rebuilds (a turn) gets its fragment back from the fragment manager, with its state
        contentFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (contentFragment != null) {
            return;
        }
        Fragment fragment = createFragment();
        if (fragment == null || isFinishing()) {
            return;
        }
        contentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    public Fragment getContentFragment() {
        return contentFragment;
    }

    /** Shows a close button beside the back button; it finishes the page. A page without a title bar gets the button unshown. */
    public QTImageButton enableCloseBarButton() {
        QTImageButton close = new QTImageButton(this);
        close.setImage(R.drawable.pages_nav_close);
        close.setOnClickListener(v -> finish());
        if (getTitleView() != null && getTitleView().getLeftContainer() != null) {
            getTitleView().getLeftContainer().addView(close, getResources().getDimensionPixelSize(R.dimen.pages_title_bar_height), -1);
        }
        return close;
    }
}
