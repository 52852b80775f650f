package com.tencent.zm.uploader.internal;

import java.util.Map;

/** Posts a request and reports how it went. */
public interface Uploader {

    enum ErroCode {
        NETWORK_ERROR,
        HTTP_ERROR
    }

    interface UploadCallback {
        void onStart();

        void onProgress(float progress);

        void onSuccess(Map<String, String> headers, String protoBody);

        void onFail(ErroCode errCode, int httpStatusCode);
    }
}
