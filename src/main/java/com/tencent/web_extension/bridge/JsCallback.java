package com.tencent.web_extension.bridge;

import org.json.JSONObject;

/** Hands a JS API call's answer back to the page that made it. */
public interface JsCallback {
    /** The answer as the module built it (its own code/data fields). */
    void onResult(JSONObject result);

    void onSuccess(JSONObject data);

    void onFail();
}
