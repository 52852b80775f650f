package com.tencent.container.protocol;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.container.app.AppContext;

/**
 * A protocol whose last good answer is kept under getCacheKey(): post() first hands the kept
 * answer to the callback (fromCache true), then asks the backend and keeps the new answer.
 */
public abstract class CacheProtocol<T> extends BaseProtocol<T> {
    private static final String PREFS = "protocol_cache";

    public abstract String getCacheKey();

    private SharedPreferences prefs() {
        Context context = AppContext.getContext();
        return context != null ? context.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }

    @Override
    public void post(Context context, ProtocolCallback<? super T> callback) {
        SharedPreferences prefs = prefs();
        String cached = prefs != null ? prefs.getString(getCacheKey(), null) : null;
        if (cached != null && callback != null) {
            ProtocolResponse rsp = parseResponse(cached);
            if (rsp != null && rsp.code == 0) {
                callback.onSuccess(rsp.data, true);
            }
        }
        super.post(context, callback);
    }

    @Override
    protected void onResponse(String response, ProtocolResponse rsp) {
        SharedPreferences prefs = prefs();
        if (prefs != null && rsp != null && rsp.code == 0) {
            prefs.edit().putString(getCacheKey(), response).apply();
        }
    }
}
