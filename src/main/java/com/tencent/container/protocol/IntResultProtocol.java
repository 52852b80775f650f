package com.tencent.container.protocol;

import org.json.JSONObject;

/**
 * A protocol whose answer carries nothing but its result code: the callback gets that code.
 */
public abstract class IntResultProtocol extends BaseProtocol<Integer> {

    @Override
    protected Integer parseData(JSONObject json, int code) {
        return code;
    }
}
