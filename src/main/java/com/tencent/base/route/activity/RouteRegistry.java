package com.tencent.base.route.activity;

import android.text.TextUtils;

import com.tencent.base.route.api.RouteInfo;
import com.tencent.lego.adapter.core.LegoItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** List items that a route key names, registered by their {@link RouteInfo}. */
public class RouteRegistry {
    private static final Map<String, Class<? extends LegoItem>> items = new ConcurrentHashMap<>();

    public static void register(Class<? extends LegoItem> itemClass) {
        RouteInfo info = itemClass.getAnnotation(RouteInfo.class);
        if (info == null) {
            return;
        }
        if (!TextUtils.isEmpty(info.value())) {
            items.put(info.value(), itemClass);
        }
        for (String value : info.values()) {
            items.put(value, itemClass);
        }
    }

    /** The item class registered for the key, or null. */
    public static Class<? extends LegoItem> find(String key) {
        return key == null ? null : items.get(key);
    }
}
