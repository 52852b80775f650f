/*
 * Mutable holder for the outcome of an upload: a status code and message plus optional payload
 * strings and parsed JSON, all public fields that callers fill in and read directly.
 */
package com.tencent.zm.uploader.factory;

import org.json.JSONObject;

public class UploaderResult {
    public int code;
    public String msg;
    public String data;
    public String url;
    public String extra;
    public JSONObject json;//解析好的json
    public String cosUrl;
    public String fileUrl;
    public JSONObject extraData;

    /**
     * Of uploader result.
     *
     * @param code the code
     * @param msg  the msg
     * @return the uploader result
     */
    public static UploaderResult of(int code, String msg) {
        // Only code and msg are set here; every other field stays null until a caller assigns it.
        UploaderResult result = new UploaderResult();
        result.code = code;
        result.msg = msg;
        return result;
    }

    @Override
    public String toString() {
        return "UploaderResult{" +
                "result=" + code + "" +
                data + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
