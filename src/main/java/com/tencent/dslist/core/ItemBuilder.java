package com.tencent.dslist.core;

import android.content.Context;
import android.os.Bundle;

import com.tencent.dslist.base.BaseItem;

import java.util.Map;

/**
 * Builds the item for a piece of data: getItemKey names the kind of data, and the item class
 * registered under that key is constructed with (Context, Bundle, Object, int, String).
 */
public abstract class ItemBuilder {

    private final Map<String, Class<? extends BaseItem>> itemClasses;

    public ItemBuilder(Map<String, Class<? extends BaseItem>> itemClasses) {
        this.itemClasses = itemClasses;
    }

    /** Null when this builder does not handle the data. */
    protected abstract String getItemKey(Object data);

    public BaseItem build(Context context, Bundle args, Object data, int position, String uuid) {
        String key = getItemKey(data);
        Class<? extends BaseItem> itemClass = key != null && itemClasses != null ? itemClasses.get(key) : null;
        if (itemClass == null) {
            return null;
        }
        try {
            return itemClass.getConstructor(Context.class, Bundle.class, Object.class, int.class, String.class)
                    .newInstance(context, args, data, position, uuid);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + itemClass.getName(), e);
        }
    }
}
