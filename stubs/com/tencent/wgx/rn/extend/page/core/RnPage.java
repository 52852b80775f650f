/*
 * Builds on the view delegate. The lifecycle owner becomes the back-button handler only when it
 * implements that interface. getView starts at most one load with the stored callback, and release
 * only clears that flag, so the next getView loads again. handleEvent and handleEventCallback
 * answer false when no listener is set.
 */
package com.tencent.wgx.rn.extend.page.core;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.tencent.qt.qtl.rn.event.RnEventListener;
import com.tencent.wgx.rn.extend.bridge.delegate.RnViewDelegate;
import com.tencent.wgx.rn.loader.BundleLoader;
import com.tencent.wgx.rn.loader.LoadResult;

import net.mischneider.d;

import io.reactivex.functions.Consumer;

/**
 * Stands in for the React Native container's page (a view delegate owned by a lifecycle): the
 * view loads on first use when auto load is on, and the page's events go to its listener. Like
 * the delegate, it can't run JS here.
 */
public class RnPage extends RnViewDelegate {
    private RnEventListener eventListener;
    private boolean autoLoad;
    private boolean loaded;
    private Consumer<LoadResult> loadCallback;

    public RnPage(LifecycleOwner lifecycleOwner, Context context, String componentName, String bundleName,
                  Bundle initialProperties) {
        super(context, lifecycleOwner instanceof DefaultHardwareBackBtnHandler
                ? (DefaultHardwareBackBtnHandler) lifecycleOwner : null, componentName, bundleName, initialProperties);
    }

    public View getView() {
        View root = getRootView();
        if (autoLoad && !loaded) {
            loaded = true;
            load(loadCallback);
        }
        return root;
    }

    @Override
    protected View createView(LoadResult loadInfo) {
        return createView(new BundleLoader(getBundleName(), loadInfo));
    }

    protected View createView(BundleLoader loader) {
        return super.createView(loader.getResult());
    }

    @Override
    protected ReactRootView createReactRootView() {
        return createRootView();
    }

    protected ReactRootView createRootView() {
        return super.createReactRootView();
    }

    @Override
    protected void onLoadFinished(LoadResult loadInfo) {
        super.onLoadFinished(loadInfo);
        onPageEnd();
    }

    protected void onPageEnd() {
    }

    public long getJsRenderStartTime() {
        return getRenderStartTime();
    }

    public void setEventListener(RnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setLoadCallback(Consumer<LoadResult> loadCallback) {
        this.loadCallback = loadCallback;
    }

    public boolean handleEvent(String eventType, ReadableMap arguments) {
        return eventListener != null && eventListener.onHandleEvent(getRootView(), eventType, arguments);
    }

    public boolean handleEventCallback(String eventType, ReadableMap arguments, d callback) {
        return eventListener != null && eventListener.onHandleEventCallback(getRootView(), eventType, arguments, callback);
    }

    @Override
    public void onEvent(String eventType, ReadableMap arguments) {
        handleEvent(eventType, arguments);
    }

    @Override
    public void a(String eventType, ReadableMap arguments, d callback) {
        handleEventCallback(eventType, arguments, callback);
    }

    public void release() {
        loaded = false;
    }
}
