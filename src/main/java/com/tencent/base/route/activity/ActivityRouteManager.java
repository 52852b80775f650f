/*
 * Routes a URI string to a navigation action through a process-wide singleton. jump rewrites the
 * URI through the transforms in order and lets the pre-treat listeners veto it. It then asks each
 * added route in insertion order, with DefaultRoute last, and stops at the first that returns
 * true. jumpForResult follows the same path but skips the pre-treat listeners.
 */
package com.tencent.base.route.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.base.route.api.PreTreatListener;
import com.tencent.base.route.api.Route;
import com.tencent.base.route.api.UriTransform;
import com.tencent.common.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ActivityRouteManager implements Route {
    private static String TAG = "ActivityRouteManager";
    private String name;
    private boolean debug;
    /**
     * Applied in insertion order with each transform receiving the previous output; the bundle
     * argument passed to transform is always null.
     */
    private List<UriTransform> uriInterceptors = new ArrayList<>();
    /**
     * Unlike the other lists, adding here has no null or duplicate check, so a listener added
     * twice is consulted twice.
     */
    private final List<PreTreatListener> preTreatListeners = new CopyOnWriteArrayList<>();
    /**
     * Tried after every added route, so it handles only URIs that all of them decline.
     */
    private Route defaultRoute = new DefaultRoute();
    private List<Route> routes = new ArrayList<>();

    public static ActivityRouteManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ActivityRouteManager() {
    }

    public void addUriInterceptor(UriTransform uriInterceptor) {
        if (uriInterceptor != null && !this.uriInterceptors.contains(uriInterceptor)) {
            this.uriInterceptors.add(uriInterceptor);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void addPreTreatListener(PreTreatListener preTreatListener) {
        this.preTreatListeners.add(preTreatListener);
    }

    public String getName() {
        return this.name;
    }

    public void addRoute(Route route) {
        if (route != null && !this.routes.contains(route)) {
            this.routes.add(route);
        }

    }

    /**
     * Returns a fresh list with the default route appended last, leaving the stored routes list
     * unchanged.
     */
    private List<Route> getRoutes() {
        List<Route> result = new ArrayList<>(this.routes);
        if (this.defaultRoute != null) {
            result.add(this.defaultRoute);
        }

        return result;
    }

    /**
     * Every listener runs even after one returns true, and results are ORed, e.g. false, true,
     * false gives true; a listener that throws is logged and counts as false.
     */
    private boolean preTreat(Context context, String uri, Bundle bundle, int requestCode) {
        boolean intercept = false;

        for (PreTreatListener listener : this.preTreatListeners) {
            boolean temp = false;

            try {
                temp = listener.preTreat(context, uri, bundle, requestCode);
            } catch (Exception e) {
                Logger2.exception(TAG, e);
            }
            intercept |= temp;
        }

        return intercept;
    }

    public boolean jump(Context context, String uri) {
        return this.jump(context, uri, null);
    }

    @Override
    public boolean jump(Context context, String uri, Bundle bundle) {
        for (UriTransform uriInterceptor : this.uriInterceptors) {
            uri = uriInterceptor.transform(context, uri, null);
        }

        // Listeners receive request code 0 on this path; a true result makes jump return false
        // without consulting any route.
        if (preTreat(context, uri, bundle, 0)) {
            return false;
        } else {
            for (Route route : this.getRoutes()) {
                if (route.jump(context, uri, bundle)) {
                    this.logRoute(String.format("jump success route:%s  uri:%s", route.getClass().getName(), uri));
                    return true;
                }
            }

            this.logRoute(String.format("jump fail uri:%s", uri));
            return false;
        }
    }

    public boolean jumpForResult(Activity activity, String uri, int requestCode) {
        return this.jumpForResult(activity, uri, null, requestCode);
    }

    /**
     * The URI transforms still apply, but pre-treat listeners are not consulted here.
     */
    @Override
    public boolean jumpForResult(Activity activity, String uri, Bundle bundle, int requestCode) {
        for (UriTransform uriInterceptor : this.uriInterceptors) {
            uri = uriInterceptor.transform(activity, uri, null);
        }

        for (Route route : this.getRoutes()) {
            if (route.jumpForResult(activity, uri, bundle, requestCode)) {
                this.logRoute(String.format("jumpForResult success route:%s  uri:%s", route.getClass().getName(), uri));
                return true;
            }
        }

        this.logRoute(String.format("jumpForResult fail uri:%s", uri));
        return false;
    }

    /**
     * The debug flag raises route logs from debug to info level.
     */
    private void logRoute(String message) {
        if (this.debug) {
            Logger2.info(TAG, message);
        } else {
            Logger2.debug(TAG, message);
        }

    }

    /**
     * The holder class creates the instance on the first getInstance call, and the JVM's class
     * initialisation makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ActivityRouteManager INSTANCE = new ActivityRouteManager();
    }
}
