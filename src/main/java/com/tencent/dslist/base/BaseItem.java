package com.tencent.dslist.base;

import android.content.Context;
import android.os.Bundle;

/**
 * One row of a data-source list, built from its data by an ItemBuilder.
 */
public abstract class BaseItem {

    protected final Context context;
    protected final Bundle args;
    protected final Object data;
    protected final int position;
    protected final String uuid;

    public BaseItem(Context context, Bundle args, Object data, int position, String uuid) {
        this.context = context;
        this.args = args;
        this.data = data;
        this.position = position;
        this.uuid = uuid;
    }

    public abstract int getLayoutId();

    public Object getData() {
        return data;
    }

    public void bind(ViewHolder holder, int adapterPosition, boolean hasExpose) {
        onBind(holder, adapterPosition, position, hasExpose);
    }

    protected abstract void onBind(ViewHolder holder, int adapterPosition, int position, boolean hasExpose);

    public void onClick(Context context) {
    }
}
