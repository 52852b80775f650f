package com.tencent.zm.uploader.internal;

import java.util.Map;

/** Posts a request and reports how it went. */
public interface Uploader {

    /** BaseImageUploader hands a failure on as its ordinal, and callers read code 0 as success: 0 is no error. */
    enum ErroCode {
        NONE,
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
