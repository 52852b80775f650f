package com.tencent.base.route.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.tencent.base.route.api.RouteInfo;
import com.blankj.utilcode.util.Utils;
import com.tencent.base.route.api.UriTransform;
import com.tencent.container.page.fragment.FragmentEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps a uri (scheme://host[/path]) to the fragment class registered for it through its
 * {@link RouteInfo}, and creates that fragment with the uri and its query parameters as arguments.
 */
public class FragmentRouter {
    private static final String TAG = "FragmentRouter";
    private static final FragmentRouter INSTANCE = new FragmentRouter();

    /** Creates the fragment for a uri that no registered class matches. */
    public interface FragmentCreator {
        Fragment create(Context context, String uri);
    }

    private final Map<String, Class<? extends Fragment>> routes = new HashMap<>();
    private final List<UriTransform> transforms = new ArrayList<>();
    private FragmentCreator defaultRoute;

    public static FragmentRouter getInstance() {
        return INSTANCE;
    }

    public void register(Class<? extends Fragment> fragmentClass) {
        RouteInfo info = fragmentClass.getAnnotation(RouteInfo.class);
        if (info == null) {
            Log.e(TAG, "no RouteInfo on " + fragmentClass.getName());
            return;
        }
        if (!TextUtils.isEmpty(info.value())) {
            routes.put(keyOf(info.value()), fragmentClass);
        }
        for (String value : info.values()) {
            routes.put(keyOf(value), fragmentClass);
        }
    }

    public void addTransform(UriTransform transform) {
        if (transform != null && !transforms.contains(transform)) {
            transforms.add(transform);
        }
    }

    public void setDefaultRoute(FragmentCreator defaultRoute) {
        this.defaultRoute = defaultRoute;
    }

    /** The class registered for the uri itself; a uri only a transform makes routable (a web link) has none. */
    public Class<? extends Fragment> findFragmentClass(String uri) {
        return TextUtils.isEmpty(uri) ? null : routes.get(keyOf(uri));
    }

    /** Whether create makes a registered page for the uri, after the transforms. */
    public boolean canRoute(String uri) {
        return findFragmentClass(transform(Utils.getApp(), uri)) != null;
    }

    /**
     * The fragment for the uri, or the default route's fragment when none is registered (null
     * without a default route). Its arguments hold the uri under {@link FragmentEx#KEY_SCHEME} and
     * each query parameter as a string.
     */
    public Fragment create(Context context, String uri) {
        uri = transform(context, uri);
        Class<? extends Fragment> cls = TextUtils.isEmpty(uri) ? null : routes.get(keyOf(uri));
        if (cls == null) {
            return defaultRoute == null ? null : defaultRoute.create(context, uri);
        }
        Bundle args = new Bundle();
        Uri u = Uri.parse(uri);
        if (u.isHierarchical()) {
            for (String name : u.getQueryParameterNames()) {
                args.putString(name, u.getQueryParameter(name));
            }
        }
        args.putString(FragmentEx.KEY_SCHEME, uri);
        try {
            Fragment fragment = cls.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            Log.e(TAG, "create " + cls.getName(), e);
            return null;
        }
    }

    private String transform(Context context, String uri) {
        for (UriTransform transform : transforms) {
            uri = transform.transform(context, uri, null);
        }
        return uri;
    }

    /** scheme://host/path without query, fragment or a trailing '/'. */
    static String keyOf(String uri) {
        Uri u = Uri.parse(uri.trim());
        String path = u.getPath() == null ? "" : u.getPath();
        if (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return u.getScheme() + "://" + u.getHost() + path;
    }
}
