/*
 * Callback contract reporting progress as current of total, then completion.
 */
package com.tencent.sns.mval.tool.callback;

public interface ProgressCallback {

    void onProgress(int current, int total);

    void onComplete();
}
