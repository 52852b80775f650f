package com.tencent.wegamex.service;

/** The answer of an asynchronous service call: onSuccess with the result, or onFailed. */
public abstract class ServiceCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailed(int code, String msg);
}
