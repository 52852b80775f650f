package com.tencent.qimei.sdk;

import android.content.Context;

import com.tencent.qimei.log.IObservableLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device-id (Qimei) SDK, whose ids come from its server and native code that can't be had here.
 * It starts, and has no id to give: getQimei() answers null and a callback receives null.
 */
public class QimeiSDK implements IQimeiSDK, IQimeiSDK.Strategy {
    private static final Map<String, QimeiSDK> INSTANCES = new HashMap<>();

    public static synchronized IQimeiSDK getInstance(String appKey) {
        QimeiSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new QimeiSDK();
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    @Override
    public Strategy getStrategy() {
        return this;
    }

    @Override
    public Strategy enableAudit(boolean enable) {
        return this;
    }

    @Override
    public Strategy setUserAgreePrivacy(boolean agree) {
        return this;
    }

    @Override
    public IQimeiSDK setChannelID(String channelId) {
        return this;
    }

    @Override
    public IQimeiSDK setAppVersion(String version) {
        return this;
    }

    @Override
    public IQimeiSDK setLogAble(boolean logAble) {
        return this;
    }

    @Override
    public IQimeiSDK setLogObserver(IObservableLog observer) {
        return this;
    }

    @Override
    public boolean init(Context context) {
        return context != null;
    }

    @Override
    public Qimei getQimei() {
        return null;
    }

    @Override
    public void getQimei(Callback callback) {
        callback.onQimeiDispatch(null);
    }
}
