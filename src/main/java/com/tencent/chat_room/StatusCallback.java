package com.tencent.chat_room;

/**
 * Callback reporting a status code with an action and source URI.
 */
public interface StatusCallback {

    /**
     * 状态变化回调
     */
    void onStatus(int status, String action,String sourceURI);

}
