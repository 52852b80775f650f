package com.tencent.wegamex.arch.lol.tabview;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.mvvm.BaseRefreshView;
import com.tencent.wegamex.arch.lol.tabview.view.SimpleTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab page with a header over its tabs: the header pages of the config (main_header) stand in
 * R.id.fl_tabview_head_container inside the app bar, which scrolls away with the content down to
 * stick_height, so the tab strip sticks under it. A page may build its config in code
 * ({@link #buildTabConfig()}).
 */
public class SimpleStickyTabFragment extends SimpleTabFragmentV2 {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lol_tabview_fragment_sticky_tab, container, false);
    }

    /** The config built in code; null to load it. */
    protected TabConfigRsp buildTabConfig() {
        return null;
    }

    @Override
    protected TabConfigRsp loadCachedRsp() {
        return buildTabConfig();
    }

    public BaseRefreshView<TabConfigRsp> getCurrentView() {
        return getRefreshView();
    }

    /**
     * The tabs with their header pages (when the layout has R.id.fl_tabview_head_container; the
     * view of every SimpleTabFragmentV2). Sticky mode 1 keeps the tab strip under the header's
     * stick_height.
     */
    public static class StickyTabView extends SimpleTabView {
        private final FragmentManager fragmentManager;
        private final List<Fragment> headerFragments = new ArrayList<>();
        private int stickyMode = 1;
        private int stickHeight;

        public StickyTabView(View view, LifecycleOwner owner, boolean enableTitleView, FragmentManager fm) {
            super(view, owner, enableTitleView, fm);
            fragmentManager = fm;
        }

        private SmartRefreshLayout refreshLayout;

        /** Joins the page's pull-to-refresh (R.id.refresh_layout or R.id.refreshLayout, when its layout has one): a pull loads the config again. */
        public void setup() {
            refreshLayout = rootView.findViewById(R.id.refresh_layout);
            if (refreshLayout == null) refreshLayout = rootView.findViewById(R.id.refreshLayout);
            if (refreshLayout != null) {
                refreshLayout.setOnRefreshListener(layout -> refresh());
            }
        }

        public SmartRefreshLayout getRefreshLayout() {
            return refreshLayout;
        }

        @Override
        protected void bindData(DataResult<TabConfigRsp> config) {
            super.bindData(config);
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }
        }

        public AppBarLayout findAppBarLayout() {
            return rootView.findViewById(R.id.app_bar_layout);
        }

        public void setStickyMode(int mode) {
            stickyMode = mode;
        }

        /** Keeps the tab strip under the header (sticky mode 1). */
        public void enableSticky() {
            setStickyMode(1);
            refreshStickyState();
        }

        /** The height the header keeps when scrolled away, in px. */
        public void setStickyMinHeight(int height) {
            stickHeight = height;
            refreshStickyState();
        }

        public View getStickyView() {
            return rootView.findViewById(R.id.fl_tabview_head_container);
        }

        /** Applies the sticky mode and stick height to the header. */
        public void refreshStickyState() {
            View header = rootView.findViewById(R.id.fl_tabview_head_container);
            if (header == null) {
                return;
            }
            header.setMinimumHeight(stickyMode == 1 ? stickHeight : 0);
            if (header.getLayoutParams() instanceof AppBarLayout.LayoutParams) {
                ((AppBarLayout.LayoutParams) header.getLayoutParams()).setScrollFlags(stickyMode == 1
                        ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                        : 0);
                header.requestLayout();
            }
        }

        @Override
        protected void onDataChanged(TabConfigRsp rsp) {
            super.onDataChanged(rsp);
            ViewGroup header = rootView.findViewById(R.id.fl_tabview_head_container);
            if (header == null || fragmentManager == null || rsp == null || rsp.main_header == null) {
                return;
            }
            stickHeight = SizeUtils.dp2px(rsp.main_header.stick_height);
            List<TabConfigRsp.HeadItem> items = rsp.main_header.getHeadItems();
            if (items != null && !fragmentManager.isStateSaved()) {
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (Fragment old : headerFragments) {
                    transaction.remove(old);
                }
                headerFragments.clear();
                header.removeAllViews();
                Context context = rootView.getContext();
                for (TabConfigRsp.HeadItem item : items) {
                    Fragment fragment = FragmentRouter.getInstance().create(context, item.getSchemeUrl());
                    if (fragment == null) {
                        continue;
                    }
                    FrameLayout slot = new FrameLayout(context);
                    slot.setId(View.generateViewId());
                    header.addView(slot, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    transaction.replace(slot.getId(), fragment);
                    headerFragments.add(fragment);
                }
                transaction.commitAllowingStateLoss();
            }
            refreshStickyState();
        }
    }
}
