package com.tencent.wegamex.tabview.normaltab;

import com.tencent.wegamex.tabview.TabInfo;

/** A tab of a tab page (from a tab config or built in code): TabInfo plus default flag and red point. */
public class ModeTabInfo extends TabInfo {
    /** 1 for the tab selected first. */
    private int is_default_tab;
    /** The red point to show on the tab; empty for none. */
    private String red_point_tag;

    public ModeTabInfo(String uri, String title) {
        super(uri, title);
    }

    public ModeTabInfo(String clazz, String uri, String tag, String title) {
        super(clazz, uri, tag, title, null);
    }

    public ModeTabInfo(String clazz, String uri, String tag, String title, int isDefaultTab, String redPointTag) {
        this(clazz, uri, tag, title);
        this.is_default_tab = isDefaultTab;
        this.red_point_tag = redPointTag;
    }

    public boolean isDefaultTab() {
        return is_default_tab == 1;
    }

    public void setDefaultTab(boolean defaultTab) {
        is_default_tab = defaultTab ? 1 : 0;
    }

    public String getRedPointTag() {
        return red_point_tag;
    }
}
