package com.tencent.lego.adapter.bean;

import android.content.Context;

import com.tencent.lego.adapter.core.LegoItem;

/**
 * Builds the item that shows a bean; registered per bean class with LegoItemFactory.
 */
public interface ItemBuilder<T> {
    LegoItem build(Context context, T bean);
}
