package com.tencent.lego.factory;

import android.content.Context;

import com.tencent.lego.adapter.bean.ItemBuilder;
import com.tencent.lego.adapter.core.LegoItem;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry of how beans become lego items: a builder per bean class, optionally under a type
 * name (a second look for the same class), plus item classes that are shown as they are.
 */
public class LegoItemFactory {

    /** Items whose views differ by more than their layout tell the adapter their type. */
    public interface ItemType {
        String getItemType();
    }

    private static final LegoItemFactory INSTANCE = new LegoItemFactory();

    private final Map<String, ItemBuilder<?>> builders = new ConcurrentHashMap<>();
    private final Set<Class<?>> itemClasses = ConcurrentHashMap.newKeySet();

    public static LegoItemFactory getInstance() {
        return INSTANCE;
    }

    /** Items of this class given as beans are shown as they are. */
    public void register(Class<? extends LegoItem> itemClass) {
        if (itemClass != null) {
            itemClasses.add(itemClass);
        }
    }

    public void addItem(LegoItem item) {
        if (item != null) {
            register(item.getClass());
        }
    }

    public <T> void register(Class<T> beanClass, ItemBuilder<? super T> builder) {
        register(beanClass, null, builder);
    }

    /** A later registration for the same class and type replaces the earlier one. */
    public <T> void register(Class<T> beanClass, String type, ItemBuilder<? super T> builder) {
        if (beanClass != null && builder != null) {
            builders.put(key(beanClass, type), builder);
        }
    }

    private static String key(Class<?> beanClass, String type) {
        return type == null ? beanClass.getName() : beanClass.getName() + "#" + type;
    }

    /**
     * The item for the bean: a registered item class as it is, else the builder of the bean's
     * class (or nearest registered superclass) under the type, falling back to the default
     * builder. Null when nothing is registered.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public LegoItem build(Context context, Object bean, String type) {
        if (bean == null) {
            return null;
        }
        if (bean instanceof LegoItem && itemClasses.contains(bean.getClass())) {
            return (LegoItem) bean;
        }
        for (Class<?> c = bean.getClass(); c != null; c = c.getSuperclass()) {
            ItemBuilder builder = type != null ? builders.get(key(c, type)) : null;
            if (builder == null) {
                builder = builders.get(key(c, null));
            }
            if (builder != null) {
                return builder.build(context, bean);
            }
        }
        return null;
    }

    public static LegoItem createItem(Context context, Object bean) {
        return INSTANCE.build(context, bean, null);
    }
}
