package com.tencent.icreate.network;

/**
 * Told how a RequestHelper call went: onSuccess gets the answer's head and its data read as T
 * (null when the answer has none), onFailure a transport error code and message.
 */
public interface OnRequestListener<T> {
    void onStart();

    void onSuccess(CommonData commonData, T data);

    void onFailure(int errorCode, String errorMessage);
}
