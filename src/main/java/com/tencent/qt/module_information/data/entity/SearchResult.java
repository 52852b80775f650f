package com.tencent.qt.module_information.data.entity;

import android.text.TextUtils;

import com.tencent.wegamex.tabview.normaltab.ModeTabInfo;

import java.util.List;

/**
 * The answer of a feed search: a link to open instead of the results, or the result tabs with an
 * optional cover picture and event entrance above them.
 */
public class SearchResult {
    public String jumpUrl;
    public List<ModeTabInfo> tabs;
    public Cover cover;
    public Event event;

    /** A picture over the result tabs (size in px), opening intent when tapped. */
    public static class Cover {
        public String imageUrl;
        public String intent;
        public int width;
        public int height;
    }

    /** An entrance to an event page: its picture and title, opening intent when tapped. */
    public static class Event {
        public String title;
        public String imageUrl;
        public String intent;

        /** Shown only when it leads somewhere. */
        public boolean isValid() {
            return !TextUtils.isEmpty(intent);
        }
    }
}
