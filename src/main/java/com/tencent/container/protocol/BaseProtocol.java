package com.tencent.container.protocol;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.tencent.base.http.HttpProtocol;
import com.tencent.base.http.HttpProtocolUtils;
import com.tencent.base.http.ProtocolPriority;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.kit.eventcenter.EventCenter;

import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.nio.charset.StandardCharsets;

/**
 * A request to the backend: POSTs getProtocolBody() as JSON (or GETs when the body is empty) to
 * "https://" + host + the @Protocol path, parses the JSON answer {result|code, msg, data} into T
 * and hands it to the callback on the @Protocol thread. Code 0 is success.
 */
public abstract class BaseProtocol<T> {
    private static final String TAG = "BaseProtocol";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Code for a request that got no usable answer. */
    public static final int ERROR_NETWORK = -1;
    /** Code for an answer that could not be read. */
    public static final int ERROR_PARSE = -4;
    /** Code the backend answers when the web ticket (wt) of the session is not valid. */
    private static final int WEB_TOKEN_ERROR = 999999;

    /** The message a failed request reports: the error's name. */
    public static String getErrorMsg(HttpProtocol.ErrorCode code) {
        return code != null ? code.name() : "";
    }

    public interface ProtocolCallback<T> {
        void onSuccess(T data, boolean fromCache);

        void onFail(int errCode, String errMsg);
    }

    /** A parsed answer; an unreadable one has the message "" (callers read it as non-null), a read one without "msg" none. */
    public class ProtocolResponse {
        public int code = ERROR_PARSE;
        public String msg = "";
        public T data;
    }

    /** Request parameters sent as the JSON body, for protocols built from a parameter object. */
    private final Object params;

    protected BaseProtocol() {
        this(null);
    }

    protected BaseProtocol(Object params) {
        this.params = params;
    }

    /** The JSON body: the parameters given at construction, unless a subclass builds its own. */
    protected String getProtocolBody() {
        return params != null ? new Gson().toJson(params) : "";
    }

    public String getHost() {
        return AppConfig2.host;
    }

    public String getUrl() {
        Protocol protocol = getClass().getAnnotation(Protocol.class);
        return "https://" + getHost() + (protocol != null ? protocol.path() : "");
    }

    protected ProtocolThread getThread() {
        Protocol protocol = getClass().getAnnotation(Protocol.class);
        return protocol != null ? protocol.thread() : ProtocolThread.MainThread;
    }

    /** The type of T as the subclass declares it. */
    public Type getResultType() {
        for (Class<?> c = getClass(); c != BaseProtocol.class; c = c.getSuperclass()) {
            Type s = c.getGenericSuperclass();
            if (s instanceof ParameterizedType) {
                Type t = ((ParameterizedType) s).getActualTypeArguments()[0];
                if (!(t instanceof TypeVariable)) {
                    return t;
                }
            }
        }
        return Object.class;
    }

    @SuppressWarnings("unchecked")
    public Class<T> getResultClass() {
        Type t = getResultType();
        if (t instanceof ParameterizedType) {
            t = ((ParameterizedType) t).getRawType();
        }
        return t instanceof Class ? (Class<T>) t : (Class<T>) Object.class;
    }

    public ProtocolResponse parseResponse(String response) {
        ProtocolResponse rsp = new ProtocolResponse();
        try {
            JSONObject json = new JSONObject(response);
            rsp.code = json.optInt("result", json.optInt("code", ERROR_PARSE));
            rsp.msg = json.optString("msg", null);
            rsp.data = parseData(json, rsp.code);
        } catch (Exception e) {
            Log.e(TAG, "parseResponse error", e);
        }
        return rsp;
    }

    /** The answer's "data" as T (a whole number read untyped stays an Integer); null when it has none. */
    @SuppressWarnings("unchecked")
    protected T parseData(JSONObject json, int code) {
        Object value = json.opt("data");
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        String data = value.toString();
        Type type = getResultType();
        if (type == String.class) {
            return (T) data;
        }
        if (type == Object.class && value instanceof Integer) {
            return (T) value;
        }
        return new Gson().fromJson(data, type);
    }

    public void post(ProtocolCallback<? super T> callback) {
        post(null, callback);
    }

    /**
     * Sends the request; the callback is dropped if the context is an Activity that has finished.
     */
    public void post(Context context, ProtocolCallback<? super T> callback) {
        String url = getUrl();
        String body = getProtocolBody();
        HttpProtocol.Callback httpCallback = (code, response) -> {
            if (code != HttpProtocol.ErrorCode.Succeeded || response == null) {
                deliver(context, callback, null, ERROR_NETWORK, getErrorMsg(code));
                return;
            }
            String text = response.asText(StandardCharsets.UTF_8);
            ProtocolResponse rsp = parseResponse(text);
            onResponse(text, rsp);
            if (rsp != null && rsp.code == WEB_TOKEN_ERROR) {
                // the web ticket is refused: the main screen asks for a new one
                EventCenter.getInstance().publish("Web_Token_Error");
            }
            if (rsp == null) {
                deliver(context, callback, null, ERROR_PARSE, "");
            } else {
                deliver(context, callback, rsp, rsp.code, rsp.msg);
            }
        };
        if (TextUtils.isEmpty(body)) {
            HttpProtocolUtils.getWithCookies(url, HttpHeaders.forHost(getHost()), ProtocolPriority.Normal, httpCallback);
        } else {
            HttpProtocolUtils.postJson(url, HttpHeaders.forHost(getHost()), body, ProtocolPriority.Normal, httpCallback);
        }
    }

    /** Called with each answer the backend gave and what it parsed to, before the callback. */
    protected void onResponse(String response, ProtocolResponse rsp) {
    }

    private void deliver(Context context, ProtocolCallback<? super T> callback, ProtocolResponse rsp, int code, String msg) {
        if (callback == null) {
            return;
        }
        Runnable r = () -> {
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            if (rsp != null && code == 0) {
                callback.onSuccess(rsp.data, false);
            } else {
                callback.onFail(code, msg);
            }
        };
        if (getThread() == ProtocolThread.MainThread) {
            MAIN.post(r);
        } else {
            r.run();
        }
    }
}
