/*
 * Tab description that adds an id, a tab key and a TabBarTheme to SimpleTabInfo, passing null and
 * 0 for two base arguments and extraData for two others.
 */
package com.tencent.zone.main.data.entity;

import com.tencent.qt.qtl.mvvm.table.hometab.SimpleTabTitleViewHolder;

public class NewZoneTabInfo extends SimpleTabTitleViewHolder.SimpleTabInfo {
    public String id;
    public String tabKey;
    public TabBarTheme tabBarTheme;

    public NewZoneTabInfo(String title, String id, String iconUrl, String url, String extraData, String tabKey, TabBarTheme tabBarTheme) {
        super(null, title, iconUrl, url, 0, extraData, extraData);
        this.id = id;
        this.tabKey = tabKey;
        this.tabBarTheme = tabBarTheme;
    }
}
