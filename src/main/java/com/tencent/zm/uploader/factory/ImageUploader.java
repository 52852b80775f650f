package com.tencent.zm.uploader.factory;

import java.util.Map;

/** Uploads a local file under a command name ("HEAD", "CUSTOMBGIMAGE", ...) with extra form fields. */
public interface ImageUploader {
    void upload(String cmd, String localPath, Map<String, String> params, UploadListener listener);
}
