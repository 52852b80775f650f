/*
 * Imitates the React Native container's delegate without a JS engine. load notes the start time
 * and builds a failed LoadResult. It then puts createView's view for that result into a plain
 * FrameLayout root and sets ready from the result before passing it to the callback. Events from
 * the page go to the set RnEventCallback together with that root.
 */
package com.tencent.wgx.rn.extend.bridge.delegate;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.wgx.rn.extend.bridge.RnEventCallback;
import com.tencent.wgx.rn.extend.bridge.core.RnBridge;
import com.tencent.wgx.rn.loader.LoadResult;

import net.mischneider.a_2;
import net.mischneider.d;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the React Native container's view delegate, which loads a JS bundle into a root
 * view and carries events both ways. The JS engine can't run here: a load always ends unsuccessful,
 * the root view shows the view made for that result, and events sent to the page are only kept.
 */
public class RnViewDelegate implements a_2, RnBridge {
    private final Context context;
    private final String componentName;
    private final String bundleName;
    private final Bundle initialProperties;
    private final List<Pair<String, Bundle>> sentEvents = new ArrayList<>();
    private FrameLayout rootView;
    private RnEventCallback eventCallback;
    private boolean ready;
    private boolean visible;
    private boolean autoStart;
    private long loadStartTime;

    /**
     * The back button handler is ignored in this stub and not stored.
     */
    public RnViewDelegate(Context context, DefaultHardwareBackBtnHandler backHandler, String componentName,
                          String bundleName, Bundle initialProperties) {
        this.context = context;
        this.componentName = componentName;
        this.bundleName = bundleName;
        this.initialProperties = initialProperties;
    }

    public Context getContext() {
        return context;
    }

    public String getComponentName() {
        return componentName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public Bundle getInitialProperties() {
        return initialProperties;
    }

    public View getRootView() {
        if (rootView == null) {
            rootView = new FrameLayout(context);
        }
        return rootView;
    }

    public void load(Consumer<LoadResult> callback) {
        loadStartTime = System.currentTimeMillis();
        onPageStart();
        LoadResult result = new LoadResult(false, "React Native runtime not available");
        FrameLayout root = (FrameLayout) getRootView();
        root.removeAllViews();
        View view = createView(result);
        if (view != null) {
            root.addView(view);
        }
        onLoadFinished(result);
        if (callback != null) {
            try {
                callback.accept(result);
            } catch (Exception ignored) {
            }
        }
    }

    protected View createView(LoadResult loadInfo) {
        TextView view = new TextView(context);
        view.setText(loadInfo.getMessage());
        return view;
    }

    protected ReactRootView createReactRootView() {
        return new ReactRootView(context);
    }

    protected void onPageStart() {
    }

    protected void onFirstRenderSuccess() {
    }

    protected void onLoadFinished(LoadResult loadInfo) {
        ready = loadInfo.isSuccess();
    }

    public long getLoadStartTime() {
        return loadStartTime;
    }

    public long getRenderStartTime() {
        return 0;
    }

    public boolean isReady() {
        return ready;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setEventCallback(RnEventCallback eventCallback) {
        this.eventCallback = eventCallback;
    }

    @Override
    public void sendEvent(String name, Bundle params) {
        sentEvents.add(new Pair<>(name, params));
    }

    /** The events sent to the JS page so far, oldest first. */
    public List<Pair<String, Bundle>> getSentEvents() {
        return sentEvents;
    }

    @Override
    public void onEvent(String eventType, ReadableMap arguments) {
        if (eventCallback != null) {
            eventCallback.onEvent(rootView, eventType, arguments);
        }
    }

    @Override
    public void a(String eventType, ReadableMap arguments, d callback) {
        if (eventCallback != null) {
            eventCallback.onEventWithCallback(rootView, eventType, arguments, callback);
        }
    }
}
