package com.tencent.qt.media.protocol;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QT player SDK's live-info request (the SDK's own service can't be had): it
 * answers on the main thread with an error, as when the service can't be reached.
 */
public class QTHttpUtil {
    public static final int ERROR_UNREACHABLE = -1;

    public static void requestLiveInfo(String roomId, int streamType, int netType, boolean retry,
                                       final QTHttpCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(ERROR_UNREACHABLE);
            }
        });
    }
}
