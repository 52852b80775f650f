/*
 * Uploads images to the ".../pic_upload/upload/auth" path on AppConfig2.host. It reuses
 * BaseImageUploader's multipart upload and overrides only the URL and the response parsing.
 */
package com.tencent.zm.uploader.auth;

import com.tencent.common.log.Logger2;
import com.tencent.container.app.AppConfig2;
import com.tencent.zm.uploader.base.BaseImageUploader;
import com.tencent.zm.uploader.factory.UploaderResult;

import org.json.JSONObject;

/**
 * 认证图片上传
 */

public class AuthImageUploader extends BaseImageUploader {

    private static final String AUTH_URL = "https://" + AppConfig2.host + "/go/pic_upload/upload/auth";

    @Override
    public String getUploadUrl() {
        return AUTH_URL;
    }

    @Override
    protected UploaderResult parseResponse(String protoBody) {
        UploaderResult result = new UploaderResult();
        try {
            JSONObject json = new JSONObject(protoBody);
            result.code = json.optInt("result");
            result.msg = json.optString("msg");
            // Unlike the base parser, only data.url is read here, so cosUrl is not filled. A body
            // that cannot be parsed gives code -1.
            if (json.has("data")) {
                JSONObject data = json.optJSONObject("data");
                result.url = data.optString("url");
            }
        } catch (Exception e) {
            Logger2.exception(e);
            result.code = -1;
            result.msg = "";
        }
        return result;
    }

}
