/*
 * Fetches one config with a GET (the empty body makes BaseProtocol choose GET). Any answer that
 * parses as the class counts as success, since no result code is read.
 */
package com.tencent.container.protocol;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads one config of the backend's key/value store (GET /go/zone/kv?key=...): the whole answer
 * is the config, read as the given class.
 */
public class ConfigRequest<T> extends BaseProtocol<T> {
    private final String configKey;
    private final Class<T> configClass;

    public ConfigRequest(String configKey, Class<T> configClass) {
        this.configKey = configKey;
        this.configClass = configClass;
    }

    @Override
    public String getUrl() {
        // Uri.encode escapes the key so characters such as & or spaces do not break the query.
        return "https://" + getHost() + "/go/zone/kv?key=" + Uri.encode(configKey);
    }

    @Override
    protected String getProtocolBody() {
        return "";
    }

    @Override
    public Type getResultType() {
        return configClass;
    }

    @Override
    public ProtocolResponse parseResponse(String response) {
        ProtocolResponse rsp = new ProtocolResponse();
        // An empty answer fails with ERROR_PARSE, so the callback's onFail runs.
        if (TextUtils.isEmpty(response)) {
            rsp.code = ERROR_PARSE;
            return rsp;
        }
        try {
            // The whole text is the config.
            rsp.data = new Gson().fromJson(response, configClass);
            rsp.code = 0;
        } catch (Exception e) {
            rsp.code = ERROR_PARSE;
        }
        return rsp;
    }
}
