package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Holder of today's matches card. With auto refresh on, each bind shows the latest data.
 */
public class TodayMatchViewHolder<T extends SimpleInfoEntity.TodayMatchInfoEntity> extends SimpleCardVh<T> {

    private boolean autoRefresh;

    public TodayMatchViewHolder(View itemView) {
        super(itemView);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }
}
