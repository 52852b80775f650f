package com.tencent.container.page.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A page that builds its views only when it is first shown: {@link #initViews(View)} runs then,
 * once per view, and fills the page with {@link #inflateContentView(int)}.
 */
public abstract class LazyLoadFragment extends FragmentEx {
    private FrameLayout root;
    private boolean viewsReady;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = new FrameLayout(inflater.getContext());
        viewsReady = false;
        return root;
    }

    @Override
    protected void onPageVisible() {
        super.onPageVisible();
        if (!viewsReady && root != null) {
            viewsReady = true;
            initViews(root);
        }
    }

    /** Builds the page's views into root, the first time the page shows. */
    protected abstract void initViews(View root);

    /** Inflates the layout into the page and returns its view; null before the page has a view. */
    protected View inflateContentView(int layoutId) {
        if (root == null) {
            return null;
        }
        root.removeAllViews();
        LayoutInflater.from(root.getContext()).inflate(layoutId, root, true);
        return root.getChildAt(0);
    }
}
