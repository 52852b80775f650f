/*
 * Runs in up to two steps and reports each through one callback. First it sends a local config:
 * the cached text parsed, or the page's built-in one when there is none. Then it sends the
 * backend's answer. TabConfigCallbacks supplies the reading, parsing, post-processing, request and
 * cache write, and this class only orders those calls. A failure is reported only when no local
 * config was sent, so a caller never gets a failure after a config was shown.
 */
package com.tencent.wegamex.arch.lol.tabview;

import android.text.TextUtils;

import com.tencent.base.http.HttpProtocol;
import com.tencent.common.datasource.DataCallback;
import com.tencent.common.datasource.model.DataEvent;
import com.tencent.common.datasource.model.DataResult;
import com.tencent.common.log.Logger;
import com.tencent.container.app.AppConfig2;
import com.tencent.kit.cache.store.CacheManager;
import com.tencent.wegamex.arch.lol.tabview.SimpleTabFragmentV2.TabConfigRsp;

import io.reactivex.Observable;

/**
 * Loads a tab page's tab config: first the cached config (or the page's built-in one when nothing
 * is cached), then the config from the backend, which is cached when it parses. The request url is
 * the key itself when the page keys its cache by url, else the backend's views_layout for the
 * config key. A default tab name marks the tab of that title (or tag) as the default.
 */
class TabConfigRequest implements DataCallback<DataEvent, DataResult.Result<TabConfigRsp>> {

    /**
     * The hooks are called in this order: readCache, parseConfig on the cached text,
     * loadDefaultConfig when that gives nothing, then requestConfig, parseConfig on the answer and
     * writeCache. processConfig runs on every config that is sent.
     */
    interface TabConfigCallbacks {
        String readCache(String key);

        TabConfigRsp loadDefaultConfig();

        TabConfigRsp processConfig(TabConfigRsp rsp);

        TabConfigRsp parseConfig(String rawContent);

        void requestConfig(String url, HttpProtocol.Callback callback);

        /** Caches a parsed config; a page that reads its cache under another key writes it there. */
        default void writeCache(String key, String text) {
            CacheManager.getInstance().put(key, text);
        }
    }

    /**
     * An empty key skips both the cache and the request, so the only result is the built-in config
     * or a failure.
     */
    private final String cacheKey;
    private final String defaultTab;
    private final TabConfigCallbacks callbacks;

    TabConfigRequest(String cacheKey, String defaultTab, TabConfigCallbacks callbacks) {
        this.cacheKey = cacheKey;
        this.defaultTab = defaultTab;
        this.callbacks = callbacks;
    }

    @Override
    public Observable<DataResult.Result<TabConfigRsp>> load(DataEvent event, Object param) {
        // Emits every result but completes only on the first one not marked fromCache, so a cached
        // result leaves the stream open for the backend's answer.
        return Observable.create(emitter -> load(event, param, result -> {
            emitter.onNext(result);
            if (!Boolean.TRUE.equals(result.getExtra("fromCache"))) {
                emitter.onComplete();
            }
        }));
    }

    @Override
    public void load(DataEvent event, Object param, Callback<DataResult.Result<TabConfigRsp>> callback) {
        TabConfigRsp local = null;
        String cached = TextUtils.isEmpty(cacheKey) ? null : callbacks.readCache(cacheKey);
        if (!TextUtils.isEmpty(cached)) {
            local = parse(cached);
        }
        if (local == null) {
            local = callbacks.loadDefaultConfig();
        }
        // The built-in config is also marked fromCache, so SimpleTabFragment keeps its loading
        // state on until the backend answers.
        if (local != null) {
            callback.onResult(result(true, callbacks.processConfig(local), true));
        }
        String url = requestUrl();
        if (TextUtils.isEmpty(url)) {
            // With no url and nothing local, this failure is the only result, so the caller still
            // learns that loading ended.
            if (local == null) {
                callback.onResult(result(false, null, false));
            }
            return;
        }
        final boolean hasLocal = local != null;
        callbacks.requestConfig(url, (errorCode, response) -> {
            TabConfigRsp rsp = null;
            if (errorCode == HttpProtocol.ErrorCode.Succeeded && response != null) {
                String text = response.asText();
                rsp = parse(text);
                // Only text that parses is cached, so a broken answer never replaces a working
                // cached config.
                if (rsp != null && !TextUtils.isEmpty(cacheKey)) {
                    callbacks.writeCache(cacheKey, text);
                }
            }
            if (rsp != null) {
                callback.onResult(result(true, callbacks.processConfig(rsp), false));
            } else if (!hasLocal) {
                callback.onResult(result(false, null, false));
            }
        });
    }

    private TabConfigRsp parse(String text) {
        try {
            TabConfigRsp rsp = callbacks.parseConfig(text);
            // Every tab's flag is set. With default_tab "news", the tab titled or tagged "news"
            // becomes the default and any other tab marked default loses the mark. An empty
            // default_tab keeps the flags as parsed.
            if (rsp != null && !TextUtils.isEmpty(defaultTab) && rsp.tabs != null) {
                for (com.tencent.wegamex.tabview.normaltab.ModeTabInfo tab : rsp.tabs) {
                    if (tab != null) {
                        tab.setDefaultTab(TextUtils.equals(defaultTab, tab.getTitle()) || TextUtils.equals(defaultTab, tab.getTag()));
                    }
                }
            }
            return rsp;
        } catch (Exception e) {
            Logger.error(e);
            return null;
        }
    }

    private String requestUrl() {
        if (TextUtils.isEmpty(cacheKey)) {
            return null;
        }
        // A key starting with "http" serves as both the cache key and the request url.
        if (cacheKey.startsWith("http")) {
            return cacheKey;
        }
        return AppConfig2.buildUrl("https://" + AppConfig2.host + "/go/zone/views_layout?key="
                + CacheKeys.INSTANCE.configKeyOf(cacheKey));
    }

    private static DataResult.Result<TabConfigRsp> result(boolean success, TabConfigRsp rsp, boolean fromCache) {
        DataResult.Result<TabConfigRsp> result = new DataResult.Result<>();
        result.setSuccess(success);
        result.setData(rsp);
        // Callers read this extra to tell the local result from the backend's.
        result.putExtra("fromCache", fromCache);
        return result;
    }
}
