/*
 * Sends one local image file as a multipart POST with the caller's parameters, version, cmd and
 * cookies built from HttpHeaders. It reports progress and a parsed UploaderResult to the
 * UploadListener. Subclasses change the behaviour through getUploadUrl and parseResponse, as
 * AuthImageUploader does.
 */
package com.tencent.zm.uploader.base;

import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.Utils;
import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.container.net.header.HttpHeaders;
import com.tencent.zm.uploader.factory.ImageUploader;
import com.tencent.zm.uploader.factory.UploadListener;
import com.tencent.zm.uploader.factory.UploaderResult;
import com.tencent.zm.uploader.internal.MultipartRequest;
import com.tencent.zm.uploader.internal.Uploader;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

/**
 * 通用图片上传
 */

public class BaseImageUploader implements ImageUploader {

    /**
     * Uses the runtime class name, so log lines name the subclass, for example
     * "AuthImageUploader".
     */
    private final String tag = getClass().getSimpleName();
    public String getUploadUrl() {
        if(ObjectUtils.equals("val", "mlol")){
            return "https://upload-main.example/go/pic_upload/upload/image";
        }else if(ObjectUtils.equals("val", "val")){
            return "https://upload-alt.example/go/pic_upload/upload/image";
        }
        return "https://upload-main.example/go/pic_upload/upload/image";
    }

    @Override
    public void upload(String cmd, String localPath, final Map<String, String> params, final UploadListener listener) {
        // Subclass URLs also pass through AppConfig2.resolveUrl before use.
        String url = AppConfig2.resolveUrl(getUploadUrl());
        File file = new File(localPath);
        // A missing file is reported synchronously as code -1 before any request is built.
        if (!file.exists()) {
            Logger2.error(tag, localPath + " does not exist");
            listener.onResult(UploaderResult.of(-1, ""));
            return;
        }

        MultipartRequest request = new MultipartRequest(Utils.getApp(), null);
        // Entries with an empty key or an empty value are skipped rather than sent as empty
        // fields.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                final String k = entry.getKey();
                final String v = entry.getValue();
                if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) continue;
                request.addParam(k, v);
            }
        }

        // Thirty seconds, written as 30 * 1000 milliseconds.
        request.setTimeout(30 * 1000L);
        // These fixed fields are added after the caller's parameters, and the image is attached
        // under the field name "mime".
        request.addParam("version", "1");
        request.addParam("cmd", cmd);
        request.addFile("mime", file);

        // Each header pair becomes "name=value; ". For example, pairs {a, 1} and {b, 2} give the
        // cookie "a=1; b=2; ".
        StringBuilder cookie = new StringBuilder();
        for (String[] header : HttpHeaders.create()) {
            cookie.append(header[0]).append("=").append(header[1]).append("; ");
        }
        request.setCookie(cookie.toString());

        request.upload(url, new Uploader.UploadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(float progress) {
                if (listener != null) {
                    listener.onProgress((int) progress);
                }
            }

            @Override
            public void onSuccess(Map<String, String> headers, String protoBody) {
                if (headers != null) {
                    Logger2.info(tag, "onUploadSuccess ver:" + headers.toString() + " protoBody:" + protoBody);
                }
                // Goes through the overridable parseResponse, so a subclass decides which fields
                // of the body are kept.
                UploaderResult result = parseResponse(protoBody);
                if (listener != null) {
                    listener.onResult(result);
                }
            }

            @Override
            public void onFail(Uploader.ErroCode errCode, int httpStatusCode) {
                Logger2.info(tag, "onUploadFail: code = " + (errCode == null ? -1 : errCode.ordinal()) + " httpStatusCode: " + httpStatusCode);
                if (listener != null) {
                    // On failure the code is the error enum's ordinal, or -1 when no error code is
                    // given, and the message is empty.
                    listener.onResult(UploaderResult.of(errCode != null ? errCode.ordinal() : -1, ""));
                }
            }
        });
    }

    /**
     * A missing key reads as 0 or "" through the opt methods. If data is present but is not an
     * object, optJSONObject returns null and the following call throws. The catch then sets code
     * -1 with an empty message.
     */
    protected UploaderResult parseResponse(String protoBody) {
        UploaderResult result = new UploaderResult();
        try {
            JSONObject json = new JSONObject(protoBody);
            result.code = json.optInt("result");
            result.msg = json.optString("msg");
            if (json.has("data")) {
                JSONObject data = json.optJSONObject("data");
                result.cosUrl = data.optString("cos_url");
                result.fileUrl = data.optString("file_url");
                result.url = data.optString("url");
                result.extraData = data.optJSONObject("extra_data");

            }
        } catch (Exception e) {
            Logger2.exception(e);
            result.code = -1;
            result.msg = "";
        }
        return result;
    }
}
