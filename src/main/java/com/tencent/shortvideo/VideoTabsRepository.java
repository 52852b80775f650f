package com.tencent.shortvideo;

import com.tencent.qt.module_information.data.InformationTabsRsp;

import java.util.HashMap;
import java.util.Map;

/** Tab lists of the short-video page kept by key (the page's tabKey parameter). */
public class VideoTabsRepository {

    private static final VideoTabsRepository INSTANCE = new VideoTabsRepository();

    private final Map<String, InformationTabsRsp> tabs = new HashMap<>();

    public static VideoTabsRepository getInstance() {
        return INSTANCE;
    }

    /** The tab list kept under the key, or null (also for a null key). */
    public synchronized InformationTabsRsp getTabs(String tabKey) {
        return tabKey == null ? null : tabs.get(tabKey);
    }
}
