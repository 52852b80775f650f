package com.tencent.lol.jsapi;

import android.content.Context;

import com.tencent.web_extension.bridge.JsCallback;

import org.json.JSONObject;

/**
 * A group of JS API methods a web page may call. The page's bridge asks {@link #getSupportedMethods}
 * which names a module takes and hands each call to {@link #invoke}; a false return leaves the call
 * unhandled.
 */
public abstract class JsApiModule {
    private final Context context;

    public JsApiModule(Context context) {
        this.context = context;
    }

    /** The page (activity) that hosts the web view. */
    public Context getContext() {
        return context;
    }

    public abstract String[] getSupportedMethods();

    public abstract boolean invoke(String method, JSONObject params, JsCallback callback);

    /** Whether the bridge calls {@link #invoke} on the main thread. */
    public boolean shouldRunOnMainThread() {
        return false;
    }

    /** A disabled module takes no calls. */
    public boolean isEnabled() {
        return true;
    }
}
