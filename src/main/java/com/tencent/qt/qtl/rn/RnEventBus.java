package com.tencent.qt.qtl.rn;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.facebook.react.bridge.ReadableMap;
import com.tencent.kit.eventcenter.EventCenter;
import com.tencent.qt.qtl.rn.event.RnEventListener;
import com.tencent.wgx.rn.extend.bridge.RnEventCallback;
import com.tencent.wgx.rn.extend.bridge.core.RnBridge;

import net.mischneider.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's side of the React Native pages. Handlers registered by event name answer the events
 * the pages send (the start registers them in RouteRegistry.registerRnCases); events for the pages
 * go out on the "event_rn_to_js" topic, which every open page subscribes to, and each page takes
 * those meant for all pages or for its own module.
 */
public class RnEventBus {
    public static final String TOPIC_RN_TO_JS = "event_rn_to_js";
    public static final String KEY_EVENT = "event";
    public static final String KEY_TARGET = "target";
    public static final String KEY_PARAMS = "params";

    private static final RnEventBus INSTANCE = new RnEventBus();

    private final Map<String, List<RnEventListener>> listeners = new HashMap<>();
    private String currentComponent;

    private final RnEventListener globalEventListener = new RnEventListener() {
        @Override
        public boolean onHandleEvent(View view, String action, ReadableMap param) {
            for (RnEventListener listener : listenersOf(action)) {
                if (listener.onHandleEvent(view, action, param)) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onHandleEventCallback(View view, String action, ReadableMap param, d callback) {
            for (RnEventListener listener : listenersOf(action)) {
                if (listener.onHandleEventCallback(view, action, param, callback)) {
                    return true;
                }
            }
            return false;
        }
    };

    private final RnEventCallback callback = new RnEventCallback() {
        @Override
        public boolean onEvent(View view, String event, ReadableMap argument) {
            return globalEventListener.onHandleEvent(view, event, argument);
        }

        @Override
        public boolean onEventWithCallback(View view, String event, ReadableMap argument, d callback) {
            return globalEventListener.onHandleEventCallback(view, event, argument, callback);
        }
    };

    public static RnEventBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(RnEventListener listener) {
        if (listener == null || listener.eventNames() == null) {
            return;
        }
        for (String name : listener.eventNames()) {
            List<RnEventListener> list = listeners.get(name);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(name, list);
            }
            list.add(listener);
        }
    }

    private synchronized List<RnEventListener> listenersOf(String action) {
        List<RnEventListener> list = listeners.get(action);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Answers page events with the registered handlers. */
    public RnEventListener getGlobalEventListener() {
        return globalEventListener;
    }

    public RnEventCallback getCallback() {
        return callback;
    }

    /** Sends the event to every open page. */
    public void sendEvent(String event, Bundle params) {
        send(event, null, params);
    }

    /** Sends the event to the open pages of the module target. */
    public void sendEvent(String event, String target, Bundle params) {
        send(event, target, params);
    }

    public void send(String event, String target, Bundle params) {
        Map<String, Object> data = new HashMap<>();
        data.put(KEY_EVENT, event);
        data.put(KEY_TARGET, target);
        data.put(KEY_PARAMS, params);
        EventCenter.getInstance().post(TOPIC_RN_TO_JS, data);
    }

    /** Hands an event of the "event_rn_to_js" topic to the page of the module, if it is meant for it. */
    public void dispatch(Map<String, Object> data, RnBridge page, String moduleName, Object extra, Object host) {
        if (data == null || page == null) {
            return;
        }
        Object target = data.get(KEY_TARGET);
        if (target != null && !TextUtils.isEmpty(target.toString()) && !TextUtils.equals(target.toString(), moduleName)) {
            return;
        }
        Object params = data.get(KEY_PARAMS);
        page.sendEvent((String) data.get(KEY_EVENT), params instanceof Bundle ? (Bundle) params : new Bundle());
    }

    public void sendToJs(Map<String, Object> data, RnBridge page, String moduleName, Object host, Object extra) {
        dispatch(data, page, moduleName, extra, host);
    }

    public void onResume(String component) {
        currentComponent = component;
    }

    public void onPageVisible(String component) {
        currentComponent = component;
    }
}
