/*
 * Request outcome: onSuccess delivers the result, onFail an error code and message.
 */
package com.tencent.qt.qtl.activity.newversion;

public interface RequestCallback<Result> {
    void onSuccess(Result result);
    void onFail(int errorCode, String errorMsg);
}
