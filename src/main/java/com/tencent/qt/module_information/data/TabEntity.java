package com.tencent.qt.module_information.data;

import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

/**
 * A tab of the information home: its page uri and title, the tab list item it came from, the
 * zone it shows, its text colours and theme (image tabs take their covers from the theme).
 */
public class TabEntity extends ModeTabInfo {

    public String zone;
    public String favZone;
    /** "1" when the algorithm feed is switched off. */
    public String isFeedRecommend;
    public InformationTabsRsp.Item data;
    /** 0 when none was given. */
    public int normaTextlColor;
    public int selectTextColor;
    public boolean imgWithShade;
    public InformationTabsRsp.Theme.TabBarTheme tabBarTheme;
    private boolean ignoreThemeSet;

    public TabEntity(String uri, String title) {
        super(uri, title);
    }

    /** Tells one tab's list from another's. */
    public int getUniKey() {
        return getTag().hashCode();
    }

    public String getId() {
        return data != null ? data.id : null;
    }

    public boolean ignoreThemeSet() {
        return ignoreThemeSet;
    }

    private InformationTabsRsp.Theme.TabTheme tabTheme() {
        return tabBarTheme != null ? tabBarTheme.tab : null;
    }

    public boolean isImgMode() {
        return tabTheme() != null && "image".equals(tabTheme().tabType);
    }

    public String getCover() {
        return tabTheme() != null ? tabTheme().getTabImage() : null;
    }

    public String getSelectedCover() {
        return tabTheme() != null ? tabTheme().getTabHighlightImage() : null;
    }

    public int getNormalCoverWidth() {
        return tabTheme() != null ? tabTheme().tabImageWidth : 0;
    }

    public int getNormalCoverHeight() {
        return tabTheme() != null ? tabTheme().tabImageHeight : 0;
    }

    public int getSelectedCoverWidth() {
        return tabTheme() != null ? tabTheme().tabHighlightImageWidth : 0;
    }

    public int getSelectedCoverHeight() {
        return tabTheme() != null ? tabTheme().tabHighlightImageHeight : 0;
    }
}
