package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Holder of a live match card (its water-flow flag changes nothing); a refresh rebinds the match
 * last bound.
 */
public class LiveMatchViewHolder extends SimpleCardVh<SimpleInfoEntity.LiveMatchInfoEntity> implements RefreshableViewHolder {

    public LiveMatchViewHolder(View itemView, boolean waterFlowMode) {
        super(itemView);
    }

    @Override
    public void onRefresh(boolean autoRefresh) {
        if (getData() != null) {
            onBindData(getData(), getBindPosition());
        }
    }
}
