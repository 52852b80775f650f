package com.tencent.zone.main;

import com.tencent.container.zone.zoneconfig.ZoneConfigManager;
import com.tencent.mlol.zonemain.HomeSearchViewHolder;
import com.tencent.wegamex.components.search.SearchBarView;

/**
 * The search bar in the title of a home page: shows the selected tab's search entry (hidden for a
 * tab without a tab bar config) and keeps the page's zone, title and whether it is showing.
 */
public class SearchBarController {
    private final HomeSearchViewHolder viewHolder;
    private String zone;
    private String title;
    private boolean resumed;

    private SearchBarController(SearchBarView view) {
        this.viewHolder = view != null ? new HomeSearchViewHolder(view) : null;
    }

    public static SearchBarController create(SearchBarView view, Object extra) {
        return new SearchBarController(view);
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    public boolean isResumed() {
        return resumed;
    }

    public void setTabBar(String title, ZoneConfigManager.ZoneConfig.CommonInfo tabBar) {
        if (viewHolder != null) {
            viewHolder.bindTitle(title != null ? title : this.title, tabBar);
        }
    }
}
