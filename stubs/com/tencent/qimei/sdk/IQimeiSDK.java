/*
 * Setter calls return the SDK to chain; getQimei answers directly or through Callback.
 */
package com.tencent.qimei.sdk;

import android.content.Context;

import com.tencent.qimei.log.IObservableLog;

/** Stand-in for the device-id (Qimei) SDK's interface; see QimeiSDK. */
public interface IQimeiSDK {
    Strategy getStrategy();

    IQimeiSDK setChannelID(String channelId);

    IQimeiSDK setAppVersion(String version);

    IQimeiSDK setLogAble(boolean logAble);

    IQimeiSDK setLogObserver(IObservableLog observer);

    boolean init(Context context);

    Qimei getQimei();

    void getQimei(Callback callback);

    interface Callback {
        void onQimeiDispatch(Qimei qimei);
    }

    interface Strategy {
        Strategy enableAudit(boolean enable);

        Strategy setUserAgreePrivacy(boolean agree);
    }
}
