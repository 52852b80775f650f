package com.tencent.container.page;

/**
 * Asks the page opened by {@code sourceUri} to show {@code targetUrl} instead; posted as a sticky
 * event, which that page reads and removes when it refreshes.
 */
public class UrlRedirectInfo {
    private final String sourceUri;
    private final String targetUrl;

    public UrlRedirectInfo(String sourceUri, String targetUrl) {
        this.sourceUri = sourceUri;
        this.targetUrl = targetUrl;
    }

    public String getSourceUri() {
        return sourceUri;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
