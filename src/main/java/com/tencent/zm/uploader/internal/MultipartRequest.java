package com.tencent.zm.uploader.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.base.http.HttpClientProvider;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A multipart/form-data POST of form fields and files; the callback runs on the main thread. */
public class MultipartRequest implements Uploader {
    private static final OkHttpClient CLIENT = HttpClientProvider.getClient();

    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long timeoutMs = 30 * 1000L;
    private String cookie;

    public MultipartRequest(Context context, Map<String, String> headers) {
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addFile(String name, File file) {
        files.put(name, file);
    }

    public void setTimeout(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void upload(String url, final UploadCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            body.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        }
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        if (cookie != null) {
            request.header("Cookie", cookie);
        }
        OkHttpClient client = CLIENT.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        callback.onStart();
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> callback.onFail(ErroCode.NETWORK_ERROR, 0));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                final String text = response.body() == null ? "" : response.body().string();
                final Map<String, String> headers = new HashMap<>();
                for (String name : response.headers().names()) {
                    headers.put(name, response.header(name));
                }
                response.close();
                mainHandler.post(() -> {
                    if (status >= 200 && status < 300) {
                        callback.onProgress(100f);
                        callback.onSuccess(headers, text);
                    } else {
                        callback.onFail(ErroCode.HTTP_ERROR, status);
                    }
                });
            }
        });
    }
}
