package com.tencent.tab.exp.sdk.export.injector.network;

/**
 * Stand-in for the A/B test (TAB) SDK's network metrics record: what one request of the SDK reports
 * (api, status code, app id and its timings). The SDK itself can't be had here.
 */
public class TabMetricsNetInfo {
    private final String api;
    private final int statusCode;
    private final String appId;
    private final Float ttfbTime;
    private final Float requestTime;
    private final Float parseTime;

    public TabMetricsNetInfo(String api, int statusCode, String appId, Float ttfbTime, Float requestTime, Float parseTime) {
        this.api = api;
        this.statusCode = statusCode;
        this.appId = appId;
        this.ttfbTime = ttfbTime;
        this.requestTime = requestTime;
        this.parseTime = parseTime;
    }

    public String getApi() {
        return api;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getAppId() {
        return appId;
    }

    public Float getTtfbTime() {
        return ttfbTime;
    }

    public Float getRequestTime() {
        return requestTime;
    }

    public Float getParseTime() {
        return parseTime;
    }
}
