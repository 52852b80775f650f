/*
 * Callback contract that signals success or error without carrying any data.
 */
package com.tencent.sns.mval.tool.callback;

public interface ResultCallback {

    void onSuccess();

    void onError();
}
