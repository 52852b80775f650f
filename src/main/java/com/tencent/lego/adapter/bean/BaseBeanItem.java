/*
 * Keeps the bean an item was built from; the field is public, so getBean returns whatever it now
 * holds.
 */
package com.tencent.lego.adapter.bean;

import android.content.Context;

import com.tencent.lego.adapter.core.LegoItem;

/**
 * A lego item built from one bean.
 */
public abstract class BaseBeanItem<T> extends LegoItem {

    public T bean;

    public BaseBeanItem(Context context, T bean) {
        super(context);
        this.bean = bean;
    }

    public T getBean() {
        return bean;
    }
}
