/*
 * Wraps RequestCallback so callbacks from any thread are reposted to the main looper, where
 * subclasses' handleSuccess and handleFailure run; the final onSuccess and onFail only post.
 */
package com.tencent.qt.qtl.activity.newversion;

import android.os.Handler;
import android.os.Looper;

public abstract class MainThreadCallback<Result> implements RequestCallback<Result> {

    /**
     * Bound to the main looper when constructed, so instances may be created off the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract void handleSuccess(Result result);
    public abstract void handleFailure(int errorCode, String errorMsg);

    @Override
    public final void onSuccess(Result result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleSuccess(result);
            }
        });
    }

    @Override
    public final void onFail(int errorCode, String errorMsg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handleFailure(errorCode, errorMsg);
            }
        });
    }

}
