package com.tencent.container.protocol;

import android.util.Log;

import org.json.JSONObject;

/**
 * A protocol whose answer carries nothing but its result code: the callback gets that code.
 */
public abstract class IntResultProtocol extends BaseProtocol<Integer> {

    @Override
    public ProtocolResponse parseResponse(String response) {
        ProtocolResponse rsp = new ProtocolResponse();
        try {
            JSONObject json = new JSONObject(response);
            rsp.code = json.optInt("result", json.optInt("code", ERROR_PARSE));
            rsp.msg = json.optString("msg", null);
            rsp.data = rsp.code;
        } catch (Exception e) {
            Log.e("IntResultProtocol", "parseResponse error", e);
        }
        return rsp;
    }
}
