/*
 * Fetches the tab list once per subscription and emits a single result. buildUrl fixes the url
 * when load is called, and that url with a prefix is the cache key. A body with code 0 replaces
 * the cached copy; any other outcome falls back to the cached copy. onTabsResponse sees whichever
 * answer is kept before the subscriber does.
 */
package com.tencent.qt.module_information.data;

import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.kit.cache.store.CacheManager;

import java.nio.charset.StandardCharsets;

import io.reactivex.Observable;

/**
 * Loads the tabs of an information home page from tabSrcUrl (the default tab list when none is
 * given), for the zone given. The last good list is kept, so the tabs still show offline.
 */
public class InformationTabsDataSource implements DataCallback<DataEvent, DataResult.Result<InformationTabsRsp>> {

    private static final String TAG = "InformationTabsDataSource";
    public static final String DEFAULT_TABS_PATH = "/go/information/tabs";

    private final String zoneId;
    private final String tabSrcUrl;
    /**
     * When true the query gets loginTip=1; when false nothing is added.
     */
    private final boolean loginTipVisible;

    public InformationTabsDataSource(String zoneId, String tabSrcUrl, boolean loginTipVisible) {
        this.zoneId = zoneId;
        this.tabSrcUrl = tabSrcUrl;
        this.loginTipVisible = loginTipVisible;
    }

    @Override
    public Observable<DataResult.Result<InformationTabsRsp>> load(DataEvent event, Object param) {
        String url = buildUrl();
        // The zone and loginTip parameters are part of the url, so each combination keeps its own
        // cached list.
        String cacheKey = "info_tabs_" + url;
        return Observable.create(emitter -> HttpProtocolUtils.get(url, (code, response) -> {
            String body = null;
            if (code == HttpProtocol.ErrorCode.Succeeded && response != null) {
                body = response.asText(StandardCharsets.UTF_8);
            }
            // A failed request leaves body null, which parse turns into null without logging.
            InformationTabsRsp rsp = parse(body);
            // Only a parsed answer with code 0 is stored. A body with code 5 is dropped and the
            // cached list is read instead, so the result can still succeed offline.
            if (rsp != null && rsp.code == 0) {
                CacheManager.getInstance().put(cacheKey, body);
            } else {
                rsp = parse(CacheManager.getInstance().get(cacheKey, (String) null));
            }
            // Runs inside the HTTP callback, before the emit, and is called even when the
            // subscriber is disposed.
            onTabsResponse(rsp);
            DataResult.Result<InformationTabsRsp> result = new DataResult.Result<>();
            result.setSuccess(rsp != null && rsp.code == 0);
            result.setData(rsp);
            if (!emitter.isDisposed()) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        }));
    }

    /** Called with the tabs (null when none could be read) before they are delivered. */
    protected void onTabsResponse(InformationTabsRsp rsp) {
    }

    private String buildUrl() {
        // A non-empty tabSrcUrl is used as given, with its own query kept; zone and loginTip are
        // appended after it.
        Uri.Builder builder = Uri.parse(TextUtils.isEmpty(tabSrcUrl) ? "https://" + AppConfig2.host + DEFAULT_TABS_PATH : tabSrcUrl).buildUpon();
        if (!TextUtils.isEmpty(zoneId)) {
            builder.appendQueryParameter("zone", zoneId);
        }
        if (loginTipVisible) {
            builder.appendQueryParameter("loginTip", "1");
        }
        return builder.build().toString();
    }

    /**
     * Returns null for empty input or any Gson failure, so callers only need to test for null.
     */
    private static InformationTabsRsp parse(String body) {
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        try {
            return GsonUtils.fromJson(body, InformationTabsRsp.class);
        } catch (Exception e) {
            Logger2.error(TAG, "parse tabs", e);
            return null;
        }
    }
}
