package com.tencent.zm.uploader.factory;

/** Progress (0-100) and the result of one upload. */
public interface UploadListener {
    void onProgress(int progress);

    void onResult(UploaderResult result);
}
