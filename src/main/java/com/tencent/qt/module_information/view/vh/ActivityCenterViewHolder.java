package com.tencent.qt.module_information.view.vh;

import android.view.View;

import com.tencent.info.data.entity.SimpleInfoEntity;

/**
 * Holder of the activity center card: its title and the activities.
 */
public class ActivityCenterViewHolder extends SimpleCardVh<SimpleInfoEntity.ActivityCenterInfoEntity> {

    public ActivityCenterViewHolder(View itemView) {
        super(itemView);
    }
}
