/*
 * Builds a search url from the configured host and fixed path, the zone and the entries the caller
 * passes as param. It then wraps one GET of that url in an Observable that emits a single result
 * and completes. The JSON envelope is read with Gson, and its code and data become the result's
 * code, success flag and data.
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
import com.tencent.qt.module_information.data.entity.SearchResult;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import io.reactivex.Observable;

/**
 * Searches the feeds of a zone: the request's parameters (keywords, label) go as query parameters.
 * The code names no path for it; this one follows the other customize_search paths.
 */
public class InfoSearchSource implements DataCallback<DataEvent, DataResult.Result<SearchResult>> {

    private static final String TAG = "InfoSearchSource";
    public static final String SEARCH_PATH = "/go/customize_search/custom";

    /** The answer's envelope. */
    static class SearchRsp {
        /**
         * 0 is the only code treated as success.
         */
        int code;
        SearchResult data;
    }

    private final String zone;

    public InfoSearchSource(String zone) {
        this.zone = zone;
    }

    @Override
    public Observable<DataResult.Result<SearchResult>> load(DataEvent event, Object param) {
        Uri.Builder builder = Uri.parse("https://" + AppConfig2.host + SEARCH_PATH).buildUpon();
        // An empty or null zone is left out of the query.
        if (!TextUtils.isEmpty(zone)) {
            builder.appendQueryParameter("zone", zone);
        }
        // Any other param type, null included, adds nothing. Keys and values go through
        // String.valueOf in the map's iteration order, so {keywords: "abc", page: 2} appends
        // keywords=abc&page=2, and entries with null values are skipped.
        if (param instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) param).entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                }
            }
        }
        String url = builder.build().toString();
        // The url is fixed when load is called, but the GET is sent on each subscription.
        return Observable.create(emitter -> HttpProtocolUtils.get(url, (code, response) -> {
            SearchRsp rsp = null;
            if (code == HttpProtocol.ErrorCode.Succeeded && response != null) {
                try {
                    rsp = GsonUtils.fromJson(response.asText(StandardCharsets.UTF_8), SearchRsp.class);
                } catch (Exception e) {
                    Logger2.error(TAG, "parse search result", e);
                }
            }
            DataResult.Result<SearchResult> result = new DataResult.Result<>();
            result.setSuccess(rsp != null && rsp.code == 0);
            // -1 marks a failed request or an unreadable body, so callers can tell it apart from a
            // code the server sent.
            result.setCode(rsp != null ? rsp.code : -1);
            result.setData(rsp != null ? rsp.data : null);
            if (!emitter.isDisposed()) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        }));
    }
}
