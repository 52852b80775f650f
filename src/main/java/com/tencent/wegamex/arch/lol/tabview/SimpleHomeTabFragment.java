package com.tencent.wegamex.arch.lol.tabview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.base.route.activity.FragmentRouter;
import com.tencent.base.route.api.RouteInfo;
import com.tencent.container.page.fragment.FragmentEx;
import com.tencent.qt.qtl.R;
import com.tencent.qt.qtl.mvvm.RefreshListView;
import com.tencent.qt.qtl.mvvm.table.hometab.RefreshHomeTabsView;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder;
import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder.SimpleTabInfo;
import com.tencent.zone.main.data.HomeTabDataSource;

/**
 * The page form of {@link SimpleHomeTabActivity}: the home tabs of the uri's zone (its zone config;
 * "plat" without a zone) in a tab bar (R.id.tab_title_list), the page of the selected tab above it
 * (R.id.tab_content), each made once from the tab's uri (or class) and then shown and hidden. The
 * tab named by default_tab is selected first.
 */
@RouteInfo("valpage://home_tab")
public class SimpleHomeTabFragment extends FragmentEx {
    private SimpleHomeTabActivity.TabPagerHelper tabPagerHelper;

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start7_simple_home_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabPagerHelper = new SimpleHomeTabActivity.TabPagerHelper(getChildFragmentManager(), R.id.tab_content);
        HomeTabDataSource dataSource = new HomeTabDataSource(getParam("zone", ""));
        dataSource.setDefaultTabKey(getParam("default_tab", null));
        new RefreshHomeTabsView(view.findViewById(R.id.tab_title_list),
                new RefreshListView.ItemType<>(SimpleTabTitleViewHolder.class, R.layout.game_home_tab_item, "default"),
                dataSource, new RefreshHomeTabsView.Listener() {
            @Override
            public void onContentChanged(RefreshHomeTabsView.TabsContent content) {
            }

            @Override
            public void onTabChanged(SimpleTabInfo oldTab, SimpleTabInfo newTab) {
                if (newTab != null && newTab != oldTab) {
                    tabPagerHelper.show(newTab.getTag(), () -> withZone(createTabFragment(newTab)));
                }
            }
        }).reload();
    }

    /** A tab page shows the content of this page's zone, as the zone home page hands it on (its "zone" argument). */
    private Fragment withZone(Fragment fragment) {
        String zone = getParam("zone", "");
        if (fragment != null && !TextUtils.isEmpty(zone)) {
            Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
            args.putString("zone", zone);
            fragment.setArguments(args);
        }
        return fragment;
    }

    private Fragment createTabFragment(SimpleTabInfo info) {
        if (!TextUtils.isEmpty(info.getUri())) {
            return FragmentRouter.getInstance().create(getContext(), info.getUri());
        }
        return TextUtils.isEmpty(info.getClazz()) ? null : Fragment.instantiate(getContext(), info.getClazz());
    }
}
