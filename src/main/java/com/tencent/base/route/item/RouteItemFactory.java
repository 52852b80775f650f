package com.tencent.base.route.item;

import android.content.Context;
import android.util.Log;

import com.tencent.base.route.activity.RouteRegistry;
import com.tencent.lego.adapter.core.LegoItem;

/** Creates the list item registered on {@link RouteRegistry} for a key. */
public class RouteItemFactory {
    /** A new item of the class registered for key, made with its (Context) constructor; null if none. */
    public static LegoItem createHeaderItem(Context context, String key) {
        Class<? extends LegoItem> cls = RouteRegistry.find(key);
        if (cls == null) {
            return null;
        }
        try {
            return cls.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            Log.e("RouteItemFactory", "create " + cls.getName(), e);
            return null;
        }
    }
}
