package com.tencent.container.page;

/**
 * Posted when the page opened with pageUri is to update itself to newScheme; contextHash names
 * the activity (its context's hash) the page lives in, null when unknown.
 */
public class PageSchemeUpdateEvent {
    public final String pageUri;
    public final String newScheme;
    public final Integer contextHash;

    public PageSchemeUpdateEvent(String pageUri, String newScheme, Integer contextHash) {
        this.pageUri = pageUri;
        this.newScheme = newScheme;
        this.contextHash = contextHash;
    }
}
