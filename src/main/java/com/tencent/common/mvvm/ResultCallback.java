package com.tencent.common.mvvm;

/**
 * Takes the result of a job asked with a parameter of type P (loading state, data...).
 */
public interface ResultCallback<P, R> {

    void onResult(R result);
}
