package com.tencent.lego.adapter.bean;

import android.content.Context;

import com.tencent.lego.adapter.core.BaseAdapter;
import com.tencent.lego.adapter.core.LegoItem;
import com.tencent.lego.factory.LegoItemFactory;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lego adapter fed with beans: each bean becomes an item through the builder registered for its
 * class in LegoItemFactory. Beans with no builder are not shown.
 */
public class BaseBeanAdapter extends BaseAdapter {

    private final Map<LegoItem, Object> beans = new IdentityHashMap<>();

    public BaseBeanAdapter(Context context) {
        super(context);
    }

    public void addBeans(List<?> list) {
        addBeans(list, null);
    }

    /** Builds the beans with the builders registered under the given type. */
    public void addBeans(List<?> list, String type) {
        if (list == null) {
            return;
        }
        for (Object bean : list) {
            addBean(bean, type);
        }
    }

    /** Adds the item built for the bean under the given type; a bean with no builder is left out. */
    public void addBean(Object bean, String type) {
        LegoItem item = LegoItemFactory.getInstance().build(context, bean, type);
        if (item != null) {
            beans.put(item, bean);
            addItem(item);
        }
    }

    /** Replaces the body with the items of the given beans and rebinds the list. */
    public void refreshBeans(List<?> list) {
        refreshBeans(list, null);
    }

    public void refreshBeans(List<?> list, String type) {
        clear();
        addBeans(list, type);
        notifyDataSetChanged();
    }

    public void setData(List<?> list) {
        refreshBeans(list);
    }

    public void removeBean(Object bean) {
        for (LegoItem item : getBodyItems()) {
            if (beans.containsKey(item) && (bean == null ? beans.get(item) == null : bean.equals(beans.get(item)))) {
                beans.remove(item);
                removeItem(item);
                return;
            }
        }
    }

    /** The bean shown at the given list position, or null for header and footer rows. */
    public Object getBean(int position) {
        LegoItem item = getItem(position);
        return item != null ? beans.get(item) : null;
    }

    @Override
    public void clear() {
        beans.clear();
        super.clear();
    }
}
