/*
 * Wraps one fetch of a feed page in an Observable that emits a single parsed result and completes.
 * load hands the url to performRequest, which a subclass may override to fetch another way. Its
 * callback takes the body from the answer, or from the page cache on failure, then parses it and
 * fills in success, data, hasMore and the refresh flag.
 */
package com.tencent.qt.module_information.data;

import android.text.TextUtils;

import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpCache;
import com.tencent.base.http.ProtocolPriority;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger2;
import com.tencent.info.data.entity.InfoPageRspParser;
import com.tencent.info.domain.InfoPageRsp;
import com.tencent.kit.cache.store.CacheManager;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Loads one page of a feed list from its url. With useCache the last good answer is kept and
 * given back when the server can't be reached (also used to preload the home feeds).
 */
public class InfoPageRequest implements DataCallback<DataEvent, DataResult.Result<InfoPageRsp>> {

    private static final String TAG = "InfoPageRequest";
    protected final String url;
    protected final boolean refresh;
    protected final String protocolLevel;
    private final boolean useCache;
    private final Map<String, String> headers;

    /**
     * Short form: caching on and no extra headers.
     */
    public InfoPageRequest(String url, boolean refresh, String protocolLevel) {
        this(url, refresh, protocolLevel, true, null);
    }

    public InfoPageRequest(String url, boolean refresh, String protocolLevel, boolean useCache, Map<String, String> headers) {
        this.url = url;
        this.refresh = refresh;
        this.protocolLevel = protocolLevel;
        this.useCache = useCache;
        this.headers = headers;
    }

    @Override
    public Observable<DataResult.Result<InfoPageRsp>> load(DataEvent event, Object param) {
        // Nothing is requested until subscription, and each subscription fetches again; the
        // callback's isCache flag is not read.
        return Observable.create(emitter -> performRequest(url, (code, text, isCache) -> {
            String body = null;
            if (code == HttpProtocol.ErrorCode.Succeeded) {
                body = text;
                // An empty success body is neither cached nor replaced from the cache, so the
                // result then reports failure with null data.
                if (useCache && !TextUtils.isEmpty(body)) {
                    CacheManager.getInstance().put(cacheKey(), body);
                }
            } else if (useCache) {
                // Any non-success code falls back to the body last stored for this url; with none
                // stored, body stays null.
                body = CacheManager.getInstance().get(cacheKey(), (String) null);
            }
            DataResult.Result<InfoPageRsp> result = new DataResult.Result<>();
            InfoPageRsp rsp = null;
            if (!TextUtils.isEmpty(body)) {
                try {
                    rsp = new InfoPageRspParser().parse(body);
                } catch (Exception e) {
                    Logger2.error(TAG, "parse " + url, e);
                }
            }
            // A parsed answer with a code other than 0 still fails: code 1 gives success false,
            // yet the rsp is passed on as data.
            result.setSuccess(rsp != null && rsp.code == 0);
            result.setData(rsp);
            result.setHasMore(rsp != null && rsp.data != null && rsp.data.hasMore);
            result.putExtra("refresh", refresh);
            // A disposed subscriber gets nothing, but the cache write above has already happened.
            if (!emitter.isDisposed()) {
                emitter.onNext(result);
                emitter.onComplete();
            }
        }));
    }

    protected void performRequest(String url, HttpCache.CacheCallback callback) {
        HttpCache.INSTANCE.get(url, null, headers, ProtocolPriority.Normal, true, callback);
    }

    /**
     * Keyed by the full url, so pages that differ only in query parameters are cached apart.
     */
    private String cacheKey() {
        return "info_page_" + url;
    }
}
