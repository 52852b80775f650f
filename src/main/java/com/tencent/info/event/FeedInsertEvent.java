package com.tencent.info.event;

import java.util.List;

/**
 * Asks the feed list of a page type to insert entities (posted sticky, so a list opened later
 * still gets it).
 */
public class FeedInsertEvent {
    private final String pageType;
    private final List<?> entities;

    public FeedInsertEvent(String pageType, List<?> entities) {
        this.pageType = pageType;
        this.entities = entities;
    }

    public String getPageType() {
        return pageType;
    }

    public List<?> getEntities() {
        return entities;
    }
}
